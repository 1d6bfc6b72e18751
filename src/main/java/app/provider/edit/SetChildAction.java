/*
 * Implements a one-argument Kotlin function that sets the child flag of the given Meta to true,
 * keeps no state, and is shared through the single INSTANCE.
 */
package app.provider.edit;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import studio.daldefen.ottnavigatou.model.Meta;

public final class SetChildAction extends Lambda<Unit> implements Function1<Meta, Unit> {
    public static final SetChildAction INSTANCE = new SetChildAction();

    public SetChildAction() {
        super(1);
    }

    @Override // kotlin.jvm.functions.Function1
    public Unit invoke(Meta meta) {
        if (meta != null) {
            meta.setChild(true);
            return Unit.INSTANCE;
        }
        // A null Meta reaches this branch, and checkNotNullParameter throws and names the
        // parameter "it", so a null argument always ends in an exception.
        Intrinsics.checkNotNullParameter(meta, "it");
        throw null;
    }
}
