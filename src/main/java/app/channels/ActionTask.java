package app.channels;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

public final class ActionTask implements Runnable {
    public final Function0<Unit> action;

    public ActionTask(Function0<Unit> function0) {
        this.action = function0;
    }

    /**
     * Exceptions from the action are swallowed here. An Error still propagates.
     */
    @Override
    public final void run() {
        try {
            action.invoke();
        } catch (Exception ignore) {
            CollectionsKt.listOf(ignore);
        }
    }
}
