/*
 * Scheduler task that defers billing setup: invoke calls BillingManager.access$startSetup with the
 * stored manager and application, then returns Unit.
 */
package app.billing;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import studio.daldefen.ottnavigatou.MainApplication;

public final class SetupAction extends Lambda implements Function0 {
    public final BillingManager this$0;
    public final MainApplication $app;

    public SetupAction(BillingManager billingManager, MainApplication mainApplication) {
        super(0);
        this.this$0 = billingManager;
        this.$app = mainApplication;
    }

    @Override
    public Object invoke() {
        BillingManager.access$startSetup(this.this$0, this.$app);
        return Unit.INSTANCE;
    }
}
