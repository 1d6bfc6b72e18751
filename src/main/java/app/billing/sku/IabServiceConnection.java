/*
 * When the store's service connects, it stores the service interface in the helper, checks whether
 * in-app billing and then subscriptions are supported, marks the helper set up and reports the
 * outcome to the listener. Each path calls the listener exactly once. A failure reports a non-zero
 * IabResult and returns before setupDone is set.
 */
package app.billing.sku;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

/** Connects an IabHelper to the store's billing service and checks which item types it supports. */
public class IabServiceConnection implements ServiceConnection {
    public final IabHelper helper;
    public final IabHelper.SetupFinishedListener listener;

    public IabServiceConnection(IabHelper helper, IabHelper.SetupFinishedListener listener) {
        this.helper = helper;
        this.listener = listener;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        // A binder that yields no interface is reported with code 3, and the helper stays not set
        // up.
        IInAppBillingService service = IInAppBillingService.Stub.asInterface(binder);
        if (service == null) {
            listener.onSetupFinished(new IabResult(3, "Billing service unavailable on device."));
            return;
        }
        // The service is stored before the support checks, so it stays set even when setup then
        // fails.
        helper.service = service;
        String packageName = helper.context.getPackageName();
        try {
            int response = service.isBillingSupported(IabHelper.API_VERSION, packageName, IabHelper.ITEM_TYPE_INAPP);
            if (response != 0) {
                helper.subscriptionsSupported = false;
                listener.onSetupFinished(new IabResult(response, "Error checking for billing v3 support."));
                return;
            }
            // Subscriptions are checked only after in-app support is confirmed, and setupDone
            // comes last.
            helper.subscriptionsSupported = service.isBillingSupported(IabHelper.API_VERSION, packageName, IabHelper.ITEM_TYPE_SUBS) == 0;
            helper.setupDone = true;
        } catch (RemoteException e) {
            listener.onSetupFinished(new IabResult(IabHelper.REMOTE_EXCEPTION, "RemoteException while setting up in-app billing."));
            return;
        }
        listener.onSetupFinished(new IabResult(0, "Setup successful."));
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Only the service is dropped; setupDone stays true, so users must also check service for
        // null.
        helper.service = null;
    }
}
