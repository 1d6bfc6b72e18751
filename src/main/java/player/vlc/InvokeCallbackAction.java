/*
 * Adapter that turns any no-argument function into a schedulable task: invoking it runs the
 * wrapped callback, discards its result and returns Unit.
 */
package player.vlc;

import kotlin.Unit;

public final class InvokeCallbackAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final kotlin.jvm.functions.Function0 callback;

    public InvokeCallbackAction(kotlin.jvm.functions.Function0 function0) {
        super(0);
        this.callback = function0;
    }

    @Override
    public Object invoke() {
        this.callback.invoke();
        return Unit.INSTANCE;
    }
}
