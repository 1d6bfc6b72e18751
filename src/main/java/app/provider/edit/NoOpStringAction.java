/*
 * Shared one-argument callback that ignores its String and returns Unit.
 */
package app.provider.edit;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class NoOpStringAction extends Lambda implements Function1 {
    public static final NoOpStringAction INSTANCE = new NoOpStringAction();

    public NoOpStringAction() {
        super(1);
    }

    @Override // kotlin.jvm.functions.Function1
    public Object invoke(Object str) {
        if (((String) str) != null) {
            return Unit.INSTANCE;
        }
        // A null argument fails the Kotlin parameter check, which throws, so the throw null after
        // it is not reached.
        Intrinsics.checkParameterIsNotNull(str, "it");
        throw null;
    }
}
