/*
 * Receives the billing setup result. On response 0 it registers an IabBroadcastReceiver for the
 * broadcast action, if one is defined, and starts the first async inventory query through the
 * manager's shared inventoryListener. Any other response is passed on as billing not supported,
 * with the response code.
 */
package app.billing;

import android.content.IntentFilter;

import app.billing.sku.IabBroadcastReceiver;
import app.billing.sku.IabHelper;
import app.billing.sku.IabResult;

import studio.daldefen.ottnavigatou.MainApplication;

public final class SetupListener implements IabHelper.SetupFinishedListener {
    public final BillingManager manager;
    public final MainApplication app;

    public SetupListener(BillingManager billingManager, MainApplication mainApplication) {
        this.manager = billingManager;
        this.app = mainApplication;
    }

    public final void onSetupFinished(IabResult iabResult) {
        boolean hasAction = true;
        if (iabResult.response == 0) {
            CharSequence charSequence = IabBroadcastReceiver.broadcastAction;
            // A null or empty action skips registration; the inventory query below still runs.
            if (charSequence == null || charSequence.length() == 0) {
                hasAction = false;
            }
            if (hasAction) {
                IabBroadcastReceiver iabBroadcastReceiver = new IabBroadcastReceiver(this.manager);
                IntentFilter intentFilter = new IntentFilter(IabBroadcastReceiver.broadcastAction);
                // The receiver is registered on the application, not on an activity, so it does
                // not depend on any screen.
                this.app.registerReceiver(iabBroadcastReceiver, intentFilter);
            }
            try {
                // queryInventoryAsync does not declare the exception it may throw
                if (false) {
                    throw (IabHelper.IabException) null;
                }
                BillingManager.access$getHelper$p(this.manager).queryInventoryAsync(BillingManager.access$getInventoryListener$p(this.manager));
            } catch (IabHelper.IabException ignored) {
            }
            return;
        }
        String message = "Problem setting up in-app billing: " + iabResult;
        ((BillingSetupListener) BillingManager.access$getListener$p(this.manager)).onBillingNotSupported(iabResult.response);
    }
}
