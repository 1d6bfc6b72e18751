/*
 * Handles the result of a purchase flow for a BillingManager. A failure returns with no change. A
 * success applies the purchase, sets the flag for its SKU, marks it in TaskScheduler2's main tasks
 * and asks the listener's owner to refresh its ad state.
 */
package app.billing;

import app.billing.sku.IabHelper;
import app.billing.sku.IabResult;
import app.billing.sku.Purchase;
import app.channels.TaskScheduler2;

public final class PurchaseListener implements IabHelper.PurchaseFinishedListener {
    public final BillingManager manager;

    public PurchaseListener(BillingManager billingManager) {
        this.manager = billingManager;
    }

    public final void onPurchaseFinished(IabResult iabResult, Purchase purchase) {
        String message = "Purchase finished: " + iabResult + ", purchase: " + purchase;
        if (iabResult.isFailure()) {
            String error = "Error purchasing: " + iabResult;
            return;
        }
        // The purchase is applied before the SKU switch, so an unknown or null SKU is still
        // recorded, even though no flag changes and no refresh happens.
        BillingManager.access$applyPurchaseOf(this.manager, purchase);
        String sku = purchase.sku;
        if (sku != null) {
            switch (sku) {
                case "premium_pack":
                    this.manager.premiumOwned = true;
                    TaskScheduler2.INSTANCE.getMainTasks().setWeekMarkerThird(true);
                    ((BillingSetupListener) BillingManager.access$getListener$p(this.manager)).owner.refreshAdsState();
                    return;
                case "ads_pack":
                    this.manager.adsRemoved = true;
                    TaskScheduler2.INSTANCE.getMainTasks().setWeekMarker(true);
                    ((BillingSetupListener) BillingManager.access$getListener$p(this.manager)).owner.refreshAdsState();
                    return;
                // All three subscription SKUs fall through to the shared code below, which passes
                // 4 to setHourMarker for each of them.
                case "premium_subscribe":
                case "premium_subscribe_1y":
                case "premium_subscribe_3m":
                    break;
                default:
                    return;
            }
            this.manager.subscribed = true;
            TaskScheduler2.INSTANCE.getMainTasks().setHourMarker(true, 4);
            ((BillingSetupListener) BillingManager.access$getListener$p(this.manager)).owner.refreshAdsState();
        }
    }
}
