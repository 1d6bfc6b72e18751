package app.channels;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class InvokeAction implements Runnable {
    public final Function0<Unit> action;

    public InvokeAction(Function0<Unit> function0) {
        this.action = function0;
    }

    @Override
    public final void run() {
        // The action's result must be non-null. Exceptions are not caught here, unlike ActionTask.
        Intrinsics.checkExpressionValueIsNotNull(this.action.invoke(), "invoke(...)");
    }
}
