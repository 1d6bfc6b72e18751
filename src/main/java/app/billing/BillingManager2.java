package app.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.ui.BaseActivity;
import studio.daldefen.ottnavigatou.MainApplication;

/**
 * The application's billing manager (MainApplication.profitManager): it starts the store's in-app
 * billing through BillingManager and answers the premium questions from its state.
 */
public final class BillingManager2 {
    public static final int PURCHASE_REQUEST = 10001;

    public BillingManager billing;
    public WeakReference<BaseActivity> currentActivity;
    public final Purchases purchases = new Purchases();
    /** 2 once the store reported billing as not supported, else 0. */
    public int billingState;
    public int billingResponse;
    /** Whether the main screen may suggest premium; not once the store reported billing as not supported. */
    public boolean suggestPremium = true;

    public static final class Purchases {
        public final List<String> records = new ArrayList<>();

        public final synchronized void applyPurchase(String originalJson) {
            records.add(originalJson);
        }
    }

    public final void start() {
        if (this.billing == null) {
            this.billing = new BillingManager(MainApplication.getInstance(), new BillingSetupListener(this));
        }
    }

    public final int state() {
        return this.billingState;
    }

    /** 0 no premium, 2 premium pack owned, 3 subscribed. */
    public final int getPremiumSource() {
        BillingManager billingManager = this.billing;
        if (billingManager == null) {
            return 0;
        }
        if (billingManager.premiumOwned) {
            return 2;
        }
        return billingManager.subscribed ? 3 : 0;
    }

    public final int getPremiumMode() {
        return getPremiumSource();
    }

    public final boolean isPremiumOwned() {
        return getPremiumSource() != 0;
    }

    public final boolean isPremiumOrDebug() {
        return isPremiumOwned();
    }

    public final boolean isAllowed() {
        return isPremiumOrDebug();
    }

    public final boolean shouldShowPromo() {
        BillingManager billingManager = this.billing;
        return !isPremiumOrDebug() && !(billingManager != null && billingManager.adsRemoved);
    }

    public final boolean showAds() {
        return shouldShowPromo();
    }

    public final String getStatusText() {
        StringBuilder sb = new StringBuilder();
        int source = getPremiumSource();
        sb.append(source == 2 ? "Premium: purchased" : source == 3 ? "Premium: subscription" : "Premium: not purchased");
        BillingManager billingManager = this.billing;
        if (billingManager != null && billingManager.adsRemoved) {
            sb.append(", no ads");
        }
        if (this.billingState == 2) {
            sb.append("\nStore billing not available (").append(this.billingResponse).append(")");
        }
        return sb.toString();
    }

    public final void purchase(Activity activity, String sku, String itemType) {
        BillingManager billingManager = this.billing;
        if (billingManager != null) {
            billingManager.helper.launchPurchaseFlow(activity, sku, itemType, PURCHASE_REQUEST, billingManager.purchaseListener, "");
        }
    }

    public final boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        BillingManager billingManager = this.billing;
        return billingManager != null && billingManager.helper.handleActivityResult(requestCode, resultCode, data);
    }

    /** The main screen's menu is up: the billing state is shown on it. */
    public final void trackMenu(View menu) {
        refreshAdsState();
    }

    /** Lets the current screen show or hide what depends on the billing state (the promo, the ads). */
    public final void refreshAdsState() {
        new Handler(Looper.getMainLooper()).post(() -> {
            WeakReference<BaseActivity> reference = this.currentActivity;
            BaseActivity activity = reference != null ? reference.get() : null;
            if (activity != null) {
                activity.onReady();
            }
        });
    }
}
