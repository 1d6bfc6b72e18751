/*
 * Zero-argument Kotlin function that, when invoked, saves the captured map to FileStorage under
 * the fixed key "f_uenm" and returns Unit.
 */
package app.database;

import java.util.HashMap;

import studio.daldefen.ottnavigatou.database.FileStorage;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SaveUenmAction extends Lambda implements Function0 {
    public final HashMap $map;

    public SaveUenmAction(HashMap hashMap) {
        super(0);
        this.$map = hashMap;
    }

    @Override
    public final Object invoke() {
        FileStorage.instance.save("f_uenm", this.$map);
        return Unit.INSTANCE;
    }
}
