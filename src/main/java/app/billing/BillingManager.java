/*
 * Tracks which in-app products are owned (premium pack, three subscriptions, ads pack) and
 * connects to the billing service. The constructor seeds the ownership flags from expiry times
 * kept in TaskScheduler2's main tasks, then schedules SetupAction, which calls access$startSetup
 * to bind the service with a SetupListener. After a successful setup, InventoryListener overwrites
 * the flags from the queried inventory, and PurchaseListener updates them after each new purchase;
 * both record purchases through applyPurchase. The static helpers read the shared prices map,
 * which LoadPricesAction fills, to label the purchase option sheet.
 */
package app.billing;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import app.billing.sku.IabBroadcastReceiver;
import app.billing.sku.IabHelper;
import app.billing.sku.IabResult;
import app.billing.sku.IabServiceConnection;
import app.billing.sku.Purchase;
import app.channels.TaskScheduler2;
import app.player.dialogs.OptionSheet;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import studio.daldefen.ottnavigatou.MainApplication;
import studio.daldefen.ottnavigatou.R;

import unnamed.PurchaseClickHandler;

/**
 * Acts as the broadcast listener that SetupListener registers, so each broadcast triggers a fresh
 * inventory query.
 */
public final class BillingManager implements IabBroadcastReceiver.BroadcastListener {
    public boolean adsRemoved;
    /**
     * True when any owned subscription renews automatically; showPurchaseOptions reads it to
     * decide whether premium source 3 is still offered the premium pack.
     */
    public boolean autoRenewing;
    /**
     * Holds the service connection state; setup can run only once, because access$startSetup
     * throws if setupDone is already set.
     */
    public final IabHelper helper;
    /**
     * The same listener instance is used by SetupListener and onBroadcastReceived, so every
     * inventory query updates these same flags.
     */
    public IabHelper.InventoryQueryListener inventoryListener;
    public final BillingListener listener;
    /**
     * Maps a SKU id to its display price string. It is empty until prices load, and until then
     * labels are shown without prices.
     */
    public final Map<String, String> prices;
    public IabHelper.PurchaseFinishedListener purchaseListener;
    public boolean premiumOwned;
    public boolean subscribed;

    public interface BillingListener {
    }

    public BillingManager(MainApplication mainApplication, BillingListener billingListener) {
        this.listener = billingListener;
        boolean adsActive = false;
        this.helper = new IabHelper(mainApplication, IabHelper.publicKey);
        // Each flag starts true only while its stored time is at or after now, so the 0 default
        // (nothing stored) gives false until the inventory arrives.
        boolean active = TaskScheduler2.INSTANCE.getMainTasks().getLong("108", 0L) >= System.currentTimeMillis();
        this.premiumOwned = active;
        long subscribedUntil = TaskScheduler2.INSTANCE.getMainTasks().getLong("122", 0L);
        long currentTimeMillis = System.currentTimeMillis();
        if (subscribedUntil >= currentTimeMillis) {
            active = true;
        } else {
            active = false;
        }
        this.subscribed = active;
        if (TaskScheduler2.INSTANCE.getMainTasks().getLong("109", 0L) >= System.currentTimeMillis()) {
            adsActive = true;
        }
        this.adsRemoved = adsActive;
        this.prices = new LinkedHashMap<>();
        this.inventoryListener = new InventoryListener(this);
        this.purchaseListener = new PurchaseListener(this);
        // Setup runs later through the scheduler, so until the inventory query finishes, callers
        // see the flags seeded above.
        TaskScheduler2.scheduleDelayedDefault(TaskScheduler2.INSTANCE, null, new SetupAction(this, mainApplication), 1);
    }

    /**
     * Example: a label "Remove ads" with a cached price "1.99" gives "Remove ads. 1.99"; if
     * billing is null or no price is cached for id, the bare label is returned.
     */
    public static final String labelWithPrice(Activity activity, String id, int resId) {
        String string = activity.getString(resId);
        BillingManager2 profitManager = MainApplication.accessors.getProfitManager();
        String price = null;
        BillingManager billingManager = profitManager.billing;
        if (billingManager != null) {
            price = billingManager.prices.get(id);
        }
        if (price != null) {
            return string + ". " + price;
        }
        return string;
    }

    public static final Map access$getPrices$p(BillingManager billingManager) {
        return billingManager.prices;
    }

    /**
     * Binding happens only when both the service action and the package are set and the package
     * manager resolves at least one service for that intent; otherwise setupListener gets a
     * failure result at once, and nothing is bound.
     */
    public static final void access$startSetup(BillingManager billingManager, MainApplication mainApplication) {
        IabHelper iabHelper = billingManager.helper;
        SetupListener setupListener = new SetupListener(billingManager, mainApplication);
        // A second setup call throws instead of opening a second connection.
        if (iabHelper.setupDone) {
            throw new IllegalStateException("IAB helper is already set up.");
        }
        IabServiceConnection serviceConnection = new IabServiceConnection(iabHelper, setupListener);
        String serviceAction = IabHelper.serviceAction;
        if (serviceAction != null && IabHelper.servicePackage != null) {
            Intent intent = new Intent(serviceAction);
            intent.setPackage(IabHelper.servicePackage);
            List<ResolveInfo> queryIntentServices = iabHelper.context.getPackageManager().queryIntentServices(intent, 0);
            if (queryIntentServices != null && !queryIntentServices.isEmpty()) {
                // Flag 1 is BIND_AUTO_CREATE, which starts the service if it is not already
                // running.
                iabHelper.context.bindService(intent, serviceConnection, 1);
            } else {
                setupListener.onSetupFinished(new IabResult(3, "Billing service unavailable on device."));
            }
        } else {
            setupListener.onSetupFinished(new IabResult(3, "Billing service unavailable on device."));
        }
    }

    /**
     * Which items are added depends on getPremiumSource. Value 4 shows nothing and returns false.
     * Value 2 adds no items. Value 3 adds only the premium pack, and only when billing exists and
     * autoRenewing is false. Any other value adds the subscriptions (when supported), the premium
     * pack and the ads pack. The result of show is returned.
     */
    public static final boolean showPurchaseOptions(Activity activity) {
        OptionSheet optionSheet = new OptionSheet(R.string.settings_premium_toggle_btn_title, null);
        BillingManager2 profitManager = MainApplication.accessors.getProfitManager();
        int premiumSource = profitManager.getPremiumSource();
        if (premiumSource == 4) {
            return false;
        }
        boolean subscriptionsAvailable = true;
        boolean canPurchase = premiumSource != 3 && premiumSource != 2;
        if (canPurchase) {
            BillingManager billingManager = profitManager.billing;
            // Subscription items need both a billing manager and helper support for subscriptions;
            // if the manager is null, they are dropped.
            if (!(billingManager != null && billingManager.helper.subscriptionsSupported)) {
                subscriptionsAvailable = false;
            }
            if (subscriptionsAvailable) {
                OptionSheet optionSheet2 = optionSheet;
                // Handler indexes 0 to 4 follow the SKU order premium_subscribe,
                // premium_subscribe_3m, premium_subscribe_1y, premium_pack, ads_pack.
                optionSheet2.addItem(null, labelWithPrice(activity, "premium_subscribe", R.string.settings_premium_toggle_btn_sub_add), 0, null, R.string.settings_premium_toggle_btn_sub_add_desc, new PurchaseClickHandler(0, activity), false, false, null, null, null);
                optionSheet2.addItem(null, labelWithPrice(activity, "premium_subscribe_3m", R.string.prem_sub_add_3m), 0, null, R.string.settings_premium_toggle_btn_sub_add_desc, new PurchaseClickHandler(1, activity), false, false, null, null, null);
                optionSheet2.addItem(null, labelWithPrice(activity, "premium_subscribe_1y", R.string.prem_sub_add_1y), 0, null, R.string.settings_premium_toggle_btn_sub_add_desc, new PurchaseClickHandler(2, activity), false, false, null, null, null);
            }
        }
        if (premiumSource != 2) {
            boolean offerPack = true;
            if (premiumSource == 3) {
                BillingManager billingManager2 = profitManager.billing;
                // With a null billing manager, offerPack becomes false, so source 3 gets no item
                // at all.
                offerPack = billingManager2 != null && !billingManager2.autoRenewing;
            }
            if (offerPack) {
                optionSheet.addItem(null, labelWithPrice(activity, "premium_pack", R.string.settings_premium_toggle_btn_buy_add), 0, null, R.string.settings_premium_toggle_btn_buy_add_desc, new PurchaseClickHandler(3, activity), false, false, null, null, null);
            }
        }
        if (canPurchase) {
            optionSheet.addItem(null, labelWithPrice(activity, "ads_pack", R.string.settings_premium_toggle_btn_buy_no_ads), 0, null, R.string.settings_premium_toggle_btn_buy_no_ads_desc, new PurchaseClickHandler(4, activity), false, false, null, null, null);
        }
        return optionSheet.show(activity);
    }

    /**
     * Always returns true, whatever applyPurchase does with the purchase.
     */
    public static final boolean access$applyPurchaseOf(BillingManager billingManager, Purchase purchase) {
        billingManager.applyPurchase(purchase);
        return true;
    }

    public static final IabHelper access$getHelper$p(BillingManager billingManager) {
        return billingManager.helper;
    }

    public static final IabHelper.InventoryQueryListener access$getInventoryListener$p(BillingManager billingManager) {
        return billingManager.inventoryListener;
    }

    public static final BillingListener access$getListener$p(BillingManager billingManager) {
        return billingManager.listener;
    }

    /**
     * Re-queries the inventory on each broadcast, so purchases made while the app is running
     * refresh the flags through inventoryListener.
     */
    public void onBroadcastReceived() {
        try {
            // queryInventoryAsync does not declare the exception it may throw
            if (false) {
                throw (IabHelper.IabException) null;
            }
            this.helper.queryInventoryAsync(this.inventoryListener);
        } catch (IabHelper.IabException ignored) {
        }
    }

    /**
     * Passes the raw purchase JSON to the profit manager's purchases store, reached through the
     * application instance; the return value is always true.
     */
    public final boolean applyPurchase(Purchase purchase) {
        MainApplication.accessors.getInstance().getProfitManager().purchases.applyPurchase(purchase.originalJson);
        return true;
    }
}
