package studio.daldefen.ottnavigatou;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.IntentFilter;

import com.android.vending.billing.InAppBillingService;

import org.robolectric.shadows.ShadowPackageManager;

/**
 * The app on a device that has the store: its billing service (the stand-in of stubs/, unpaid unless a
 * test sets a purchase) is installed before the app starts, so the app's own billing setup finds it.
 */
public class StoreApplication extends MainApplication {
    @Override
    public void onCreate() {
        ComponentName store = new ComponentName("com.android.vending", InAppBillingService.class.getName());
        ShadowPackageManager packages = shadowOf(getPackageManager());
        packages.addServiceIfNotPresent(store);
        packages.addIntentFilterForService(store, new IntentFilter("com.android.vending.billing.InAppBillingService.BIND"));
        shadowOf(this).setComponentNameAndServiceForBindService(store, new InAppBillingService.StoreBinder());
        super.onCreate();
    }
}
