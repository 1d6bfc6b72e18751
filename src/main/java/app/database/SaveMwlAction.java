/*
 * Zero-argument Kotlin function that, when invoked, saves the captured list to FileStorage under
 * the fixed key "f_mwl" and returns Unit.
 */
package app.database;

import java.util.ArrayList;

import studio.daldefen.ottnavigatou.database.FileStorage;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SaveMwlAction extends Lambda implements Function0 {
    public final ArrayList $list;

    public SaveMwlAction(ArrayList arrayList) {
        super(0);
        this.$list = arrayList;
    }

    @Override
    public final Object invoke() {
        FileStorage.instance.save("f_mwl", this.$list);
        return Unit.INSTANCE;
    }
}
