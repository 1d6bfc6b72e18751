/*
 * Zero-argument Kotlin function that, when invoked, deletes the FileStorage entry whose key
 * FileStorage.VodWatchLog builds from the captured season and episode, and returns Unit. Nothing
 * is saved.
 */
package app.database;

import studio.daldefen.ottnavigatou.database.FileStorage;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SaveVodWatchLogAction extends Lambda implements Function0 {
    public final int $season;
    public final int $episode;

    public SaveVodWatchLogAction(int i, int i2) {
        super(0);
        this.$season = i;
        this.$episode = i2;
    }

    @Override
    public final Object invoke() {
        FileStorage.instance.delete(FileStorage.VodWatchLog.instance.buildKey(this.$season, this.$episode));
        return Unit.INSTANCE;
    }
}
