/*
 * A shared, stateless callback that sets the order of the Meta it receives to null.
 */
package app.provider.edit;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import studio.daldefen.ottnavigatou.model.Meta;

public final class ClearOrderAction extends Lambda<Unit> implements Function1<Meta, Unit> {
    public static final ClearOrderAction INSTANCE = new ClearOrderAction();

    public ClearOrderAction() {
        super(1);
    }

    @Override
    public Unit invoke(Meta meta) {
        if (meta != null) {
            meta.setOrder(null);
            return Unit.INSTANCE;
        }
        // Reached only for a null Meta, which throws instead of returning.
        Intrinsics.checkParameterIsNotNull(meta, "it");
        throw null;
    }
}
