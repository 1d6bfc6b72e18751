package studio.daldefen.ottnavigatou;

import static org.robolectric.Shadows.shadowOf;

import android.app.UiModeManager;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.res.Configuration;

import com.android.vending.billing.InAppBillingService;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPackageManager;

import stubs.TvProvider;

/**
 * The app on a device that has the store: its billing service (the stand-in of stubs/, unpaid unless a
 * test sets a purchase) is installed before the app starts, so the app's own billing setup finds it.
 * With the "television" qualifier it is an Android TV device: its UI mode is television and it has a TV
 * provider (the stand-in stubs.TvProvider).
 */
public class StoreApplication extends MainApplication {
    @Override
    public void onCreate() {
        ComponentName store = new ComponentName("com.android.vending", InAppBillingService.class.getName());
        ShadowPackageManager packages = shadowOf(getPackageManager());
        packages.addServiceIfNotPresent(store);
        packages.addIntentFilterForService(store, new IntentFilter("com.android.vending.billing.InAppBillingService.BIND"));
        shadowOf(this).setComponentNameAndServiceForBindService(store, new InAppBillingService.StoreBinder());
        if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_TELEVISION) {
            shadowOf((UiModeManager) getSystemService(UI_MODE_SERVICE)).setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
            Robolectric.setupContentProvider(TvProvider.class, "android.media.tv");
        }
        super.onCreate();
    }
}
