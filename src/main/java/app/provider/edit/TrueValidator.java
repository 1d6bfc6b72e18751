package app.provider.edit;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Predicate that accepts every non-null string. A null argument throws instead of returning false.
 */
public final class TrueValidator extends Lambda implements Function1 {
    public static final TrueValidator INSTANCE = new TrueValidator();

    public TrueValidator() {
        super(1);
    }

    @Override // kotlin.jvm.functions.Function1
    public Object invoke(Object it) {
        if (((String) it) != null) {
            return true;
        }
        Intrinsics.checkParameterIsNotNull(it, "it");
        throw null;
    }
}
