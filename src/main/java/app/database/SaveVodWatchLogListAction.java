/*
 * Zero-argument Kotlin function that, when invoked, saves the captured list to FileStorage under
 * the key FileStorage.VodWatchLog builds from the captured season and episode, and returns Unit.
 * The field holds the list by reference until then.
 */
package app.database;

import java.util.ArrayList;

import studio.daldefen.ottnavigatou.database.FileStorage;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SaveVodWatchLogListAction extends Lambda implements Function0 {
    public final int $season;
    public final int $episode;
    public final ArrayList $list;

    public SaveVodWatchLogListAction(int i, int i2, ArrayList arrayList) {
        super(0);
        this.$season = i;
        this.$episode = i2;
        this.$list = arrayList;
    }

    @Override
    public final Object invoke() {
        FileStorage.instance.save(FileStorage.VodWatchLog.instance.buildKey(this.$season, this.$episode), this.$list);
        return Unit.INSTANCE;
    }
}
