/*
 * A function over a Meta that raises the order of the Meta captured at construction by one,
 * treating a missing order as 0, so an unordered Meta ends at 1.
 */
package app.channels;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import studio.daldefen.ottnavigatou.model.Meta;

public final class MetaOrderIncrement extends Lambda implements Function1 {
    public MetaOrderIncrement(Meta meta) {
        super(1);
        this.meta = meta;
    }

    @Override
    public Object invoke(Object value) {
        invoke((Meta) value);
        return Unit.INSTANCE;
    }

    public final void invoke(Meta it) {
        if (it == null) {
            Intrinsics.checkParameterIsNotNull(it, "it");
            throw null;
        } else {
            // The argument is only null-checked; the captured meta is the one changed, whatever
            // Meta is passed in.
            Meta target = meta;
            Integer order = target.getOrder();
            target.setOrder((order != null ? order.intValue() : 0) + 1);
        }
    }

    public final Meta meta;
}
