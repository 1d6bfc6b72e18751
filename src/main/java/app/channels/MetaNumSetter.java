/*
 * Kotlin one-argument function object that writes its captured number into a Meta through setNum
 * and returns Unit; a null argument fails the parameter check, which throws.
 */
package app.channels;

import studio.daldefen.ottnavigatou.model.Meta;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class MetaNumSetter extends Lambda implements Function1 {
    public final int num;

    public MetaNumSetter(int i) {
        super(1);
        this.num = i;
    }

    @Override
    public Object invoke(Object obj) {
        if (obj != null) {
            ((Meta) obj).setNum(this.num);
            return Unit.INSTANCE;
        }
        Intrinsics.checkParameterIsNotNull(obj, "it");
        throw null;
    }
}
