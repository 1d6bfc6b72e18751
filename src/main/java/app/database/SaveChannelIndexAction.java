/*
 * Zero-argument Kotlin function that, when invoked, deletes the FileStorage entry whose key is
 * "f_knch_p" followed by the captured index, such as "f_knch_p3" for index 3, and returns Unit.
 */
package app.database;

import studio.daldefen.ottnavigatou.database.FileStorage;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SaveChannelIndexAction extends Lambda implements Function0 {
    public final int $index;

    public SaveChannelIndexAction(int i) {
        super(0);
        this.$index = i;
    }

    @Override
    public final Object invoke() {
        FileStorage.instance.delete(new StringBuilder("f_knch_p").append(this.$index).toString());
        return Unit.INSTANCE;
    }
}
