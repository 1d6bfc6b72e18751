/*
 * Single shared function that sets a Meta's child value to true; ClearChildLambda undoes it by
 * setting null rather than false.
 */
package app.provider.edit;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import studio.daldefen.ottnavigatou.model.Meta;

public final class SetChildLambda extends Lambda implements Function1 {
    public static final SetChildLambda INSTANCE = new SetChildLambda();

    public SetChildLambda() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        Meta meta = (Meta) obj;
        if (meta != null) {
            meta.setChild(true);
            return Unit.INSTANCE;
        }
        // Null input ends in the exception thrown by checkParameterIsNotNull, so the throw below
        // is never reached.
        Intrinsics.checkParameterIsNotNull(meta, "it");
        throw null;
    }
}
