/*
 * Assigns an order number to the Meta it receives, with six modes that differ in where the number
 * comes from. The source is a Meta in modes 0 and 1, an Integer in mode 2, and a Ref.IntRef in
 * modes 3 to 5. The caller must pass the type its mode expects, or the cast fails when invoke
 * runs. An IntRef's element is read at each call, not when the setter is built, so a caller can
 * change the counter between calls.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;
import studio.daldefen.ottnavigatou.model.Meta;

public final class MetaOrderSetter extends Lambda implements Function1 {
    public final int mode;
    public final Object source;

    public MetaOrderSetter(int mode, Object source) {
        super(1);
        this.mode = mode;
        this.source = source;
    }

    @Override
    public final Object invoke(Object obj) {
        if (this.mode != 0) {
            if (this.mode != 1) {
                if (this.mode != 2) {
                    if (this.mode != 3) {
                        if (this.mode != 4) {
                            if (this.mode != 5) {
                                // Any mode above 5 throws a NullPointerException.
                                throw null;
                            } else if (((Meta) obj) == null) {
                                Intrinsics.checkParameterIsNotNull(obj, "it");
                                throw null;
                            } else {
                                ((Meta) obj).setOrder(((Ref.IntRef) this.source).element + 1);
                                return Unit.INSTANCE;
                            }
                        } else if (((Meta) obj) == null) {
                            Intrinsics.checkParameterIsNotNull(obj, "it");
                            throw null;
                        } else {
                            ((Meta) obj).setOrder(((Ref.IntRef) this.source).element);
                            return Unit.INSTANCE;
                        }
                    } else if (((Meta) obj) == null) {
                        // Mode 3 stores the counter's current element plus one, as mode 5 does,
                        // while mode 4 stores the element itself. With element 4, modes 3 and 5
                        // give 5 and mode 4 gives 4.
                        Intrinsics.checkParameterIsNotNull(obj, "it");
                        throw null;
                    } else {
                        ((Meta) obj).setOrder(((Ref.IntRef) this.source).element + 1);
                        return Unit.INSTANCE;
                    }
                } else if (((Meta) obj) == null) {
                    // Mode 2 stores the captured Integer as it was given.
                    Intrinsics.checkParameterIsNotNull(obj, "it");
                    throw null;
                } else {
                    ((Meta) obj).setOrder((Integer) this.source);
                    return Unit.INSTANCE;
                }
            } else if (((Meta) obj) == null) {
                // Mode 1 passes the source's order on unchanged, so a null order is passed on as
                // null.
                Intrinsics.checkParameterIsNotNull(obj, "it");
                throw null;
            } else {
                ((Meta) obj).setOrder(((Meta) this.source).getOrder());
                return Unit.INSTANCE;
            }
        } else if (((Meta) obj) == null) {
            Intrinsics.checkParameterIsNotNull(obj, "it");
            throw null;
        } else {
            // Mode 0 stores the source's order plus one and treats a null order as 1. A source
            // with order 3 gives 4, and one with no order gives 2.
            Integer order = ((Meta) this.source).getOrder();
            ((Meta) obj).setOrder((order != null ? order.intValue() : 1) + 1);
            return Unit.INSTANCE;
        }
    }
}
