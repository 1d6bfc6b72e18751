/*
 * Starts one of five purchases through the application's profit manager for the captured activity.
 * Kinds 0 to 2 request subscription products, and kinds 3 and 4 request in-app products. The
 * activity is stored as Object and cast when invoked, so it must be an Activity by then.
 */
package unnamed;

import android.app.Activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import studio.daldefen.ottnavigatou.MainApplication;

public final class PurchaseClickHandler extends Lambda implements Function0 {
    public final int actionKind;
    public final Object activity;

    public PurchaseClickHandler(int actionKind, Object activity) {
        super(0);
        this.actionKind = actionKind;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        // The second argument is the product id and the third its billing type, subs or inapp. For
        // example, kind 1 passes premium_subscribe_3m with type subs.
        if (this.actionKind != 0) {
            if (this.actionKind != 1) {
                if (this.actionKind != 2) {
                    if (this.actionKind != 3) {
                        if (this.actionKind != 4) {
                            // Any actionKind outside 0 to 4 throws a NullPointerException.
                            throw null;
                        }
                        MainApplication.AppAccessors.getProfitManager().purchase((Activity) this.activity, "ads_pack", "inapp");
                        return Unit.INSTANCE;
                    }
                    MainApplication.AppAccessors.getProfitManager().purchase((Activity) this.activity, "premium_pack", "inapp");
                    return Unit.INSTANCE;
                }
                MainApplication.AppAccessors.getProfitManager().purchase((Activity) this.activity, "premium_subscribe_1y", "subs");
                return Unit.INSTANCE;
            }
            MainApplication.AppAccessors.getProfitManager().purchase((Activity) this.activity, "premium_subscribe_3m", "subs");
            return Unit.INSTANCE;
        }
        MainApplication.AppAccessors.getProfitManager().purchase((Activity) this.activity, "premium_subscribe", "subs");
        return Unit.INSTANCE;
    }
}
