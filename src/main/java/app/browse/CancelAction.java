package app.browse;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Calls a() on the holder's manager. A manager of any other type makes the cast throw.
 */
public final class CancelAction extends Lambda implements Function0 {
    public final UpdateCheckListener holder;

    public CancelAction(UpdateCheckListener updateCheckListener) {
        super(0);
        this.holder = updateCheckListener;
    }

    @Override
    public Object invoke() {
        ((c.e.b.d.a.a.c_2) this.holder.manager).a();
        return Unit.INSTANCE;
    }
}
