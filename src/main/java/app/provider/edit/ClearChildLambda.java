/*
 * Single shared function that clears a Meta's child value by setting it to null and returns Unit;
 * SetChildLambda is its counterpart that sets true.
 */
package app.provider.edit;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import studio.daldefen.ottnavigatou.model.Meta;

public final class ClearChildLambda extends Lambda implements Function1 {
    public static final ClearChildLambda INSTANCE = new ClearChildLambda();

    public ClearChildLambda() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        Meta meta = (Meta) obj;
        if (meta != null) {
            meta.setChild(null);
            return Unit.INSTANCE;
        }
        // A null argument reaches checkParameterIsNotNull, which throws, so the throw after it is
        // never reached.
        Intrinsics.checkParameterIsNotNull(meta, "it");
        throw null;
    }
}
