/*
 * Passes every broadcast it receives to the listener given at construction, and drops it when that
 * listener is null. onReceive does not check the intent's action; broadcastAction only names the
 * store's purchases-updated action.
 */
package app.billing.sku;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Receives the store's "purchases updated" broadcast and hands it on to its listener. */
public class IabBroadcastReceiver extends BroadcastReceiver {
    public static final String broadcastAction = "com.android.vending.billing.PURCHASES_UPDATED";

    public interface BroadcastListener {
        void onBroadcastReceived();
    }

    public final BroadcastListener listener;

    public IabBroadcastReceiver(BroadcastListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener != null) {
            listener.onBroadcastReceived();
        }
    }
}
