/*
 * Rebuilds a BillingManager's ownership flags from a queried inventory. A failed query reports its
 * response code as billing not supported and leaves every flag unchanged. Otherwise each flag is
 * cleared and then set again only if its SKU is in the inventory; each purchase found is applied
 * and marked in TaskScheduler2's main tasks. At the end, the listener's owner refreshes its ad
 * state.
 */
package app.billing;

import app.billing.sku.IabHelper;
import app.billing.sku.IabResult;
import app.billing.sku.Inventory;
import app.billing.sku.Purchase;
import app.channels.TaskScheduler2;

public final class InventoryListener implements IabHelper.InventoryQueryListener {
    public final BillingManager manager;

    public InventoryListener(BillingManager billingManager) {
        this.manager = billingManager;
    }

    public final void onInventoryLoaded(IabResult iabResult, Inventory inventory) {
        if (iabResult.isFailure()) {
            String message = "Failed to query inventory: " + iabResult;
            ((BillingSetupListener) BillingManager.access$getListener$p(this.manager)).onBillingNotSupported(iabResult.response);
            return;
        }
        // The flag is cleared before the lookup, so a pack missing from this inventory undoes a
        // true value seeded by the constructor.
        this.manager.premiumOwned = false;
        Purchase purchase = inventory.purchaseMap.get("premium_pack");
        if (purchase != null) {
            BillingManager.access$applyPurchaseOf(this.manager, purchase);
            this.manager.premiumOwned = true;
            TaskScheduler2.INSTANCE.getMainTasks().setWeekMarkerThird(true);
        }
        BillingManager billingManager = this.manager;
        // Both fields are reset once for all three subscription SKUs; each SKU found ORs in its
        // own autoRenewing, so a single renewing subscription keeps the field true.
        billingManager.autoRenewing = false;
        billingManager.subscribed = false;
        purchase = inventory.purchaseMap.get("premium_subscribe");
        if (purchase != null) {
            BillingManager.access$applyPurchaseOf(this.manager, purchase);
            billingManager = this.manager;
            billingManager.autoRenewing = billingManager.autoRenewing || purchase.autoRenewing;
            this.manager.subscribed = true;
            // The three subscription SKUs pass 4, 24 and 72 to setHourMarker; when several are
            // owned, the calls run in that order.
            TaskScheduler2.INSTANCE.getMainTasks().setHourMarker(true, 4);
        }
        purchase = inventory.purchaseMap.get("premium_subscribe_3m");
        if (purchase != null) {
            BillingManager.access$applyPurchaseOf(this.manager, purchase);
            billingManager = this.manager;
            billingManager.autoRenewing = billingManager.autoRenewing || purchase.autoRenewing;
            this.manager.subscribed = true;
            TaskScheduler2.INSTANCE.getMainTasks().setHourMarker(true, 24);
        }
        purchase = inventory.purchaseMap.get("premium_subscribe_1y");
        if (purchase != null) {
            BillingManager.access$applyPurchaseOf(this.manager, purchase);
            billingManager = this.manager;
            billingManager.autoRenewing = billingManager.autoRenewing || purchase.autoRenewing;
            this.manager.subscribed = true;
            TaskScheduler2.INSTANCE.getMainTasks().setHourMarker(true, 72);
        }
        // Same pattern as the pack: clear first, then set only if ads_pack is present.
        this.manager.adsRemoved = false;
        purchase = inventory.purchaseMap.get("ads_pack");
        if (purchase != null) {
            BillingManager.access$applyPurchaseOf(this.manager, purchase);
            this.manager.adsRemoved = true;
            TaskScheduler2.INSTANCE.getMainTasks().setWeekMarker(true);
        }
        ((BillingSetupListener) BillingManager.access$getListener$p(this.manager)).owner.refreshAdsState();
    }
}
