/*
 * Zero-argument Kotlin function that, when invoked, saves the captured map to FileStorage under
 * the key "f_knch_p" followed by the captured index, such as "f_knch_p3" for index 3, and returns
 * Unit.
 */
package app.database;

import java.util.HashMap;

import studio.daldefen.ottnavigatou.database.FileStorage;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SaveChannelMapAction extends Lambda implements Function0 {
    public final int $index;
    public final HashMap $map;

    public SaveChannelMapAction(int i, HashMap hashMap) {
        super(0);
        this.$index = i;
        this.$map = hashMap;
    }

    @Override
    public final Object invoke() {
        FileStorage.instance.save(new StringBuilder("f_knch_p").append(this.$index).toString(), this.$map);
        return Unit.INSTANCE;
    }
}
