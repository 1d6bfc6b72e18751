/*
 * Stateless Kotlin function that sets a Meta's order to 1, whatever it was before, and returns
 * Unit. The shared INSTANCE can be reused freely, and a null argument throws instead of being
 * ignored.
 */
package app.channels;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import studio.daldefen.ottnavigatou.model.Meta;

public final class MetaOrderSetter extends Lambda implements Function1 {
    public static final MetaOrderSetter INSTANCE = new MetaOrderSetter();

    public MetaOrderSetter() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        Meta meta = (Meta) obj;
        if (meta == null) {
            Intrinsics.checkParameterIsNotNull(meta, "it");
            throw null;
        }
        meta.setOrder(1);
        return Unit.INSTANCE;
    }
}
