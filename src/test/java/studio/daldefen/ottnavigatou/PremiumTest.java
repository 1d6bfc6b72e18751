/*
 * Runs the app as StoreApplication, so its billing code binds to a local billing service, then
 * checks what an unpaid user sees. That covers the premium status summary and offer sheet, a
 * purchase click that unlocks nothing, the main-screen promo and a search refused for lack of
 * premium. setUp stores one active playlist provider before each test, and tearDown clears the
 * purchases added through the service. The last test adds purchases and broadcasts an update, yet
 * finds premium off until the purchase listener itself is called.
 */
package studio.daldefen.ottnavigatou;

import static stubs.Ui.idle;
import static stubs.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.preference.Preference;

import com.android.vending.billing.InAppBillingService;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.billing.BillingManager2;
import app.browse.SettingsFragment;
import app.config.AppSettings;
import studio.daldefen.ottnavigatou.integration.Providers;

/** Premium and billing on the store's stand-in, which answers unpaid unless a test sets a purchase. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StoreApplication.class, qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class PremiumTest {

    @Before
    public void setUp() throws Exception {
        // Registers one active playlist provider with a local address through the app's
        // preferences, so the screens take the provider-present path.
        Providers.Provider provider = new Providers.Provider("_playlist", "Test", "http://127.0.0.1:9/playlist.m3u", null, null, null, null, null);
        provider.setActive(true);
        Providers.INSTANCE.updateProvider(provider, AppSettings.prefs.getPreferences());
    }

    /** The app starts its services with its first activity; the store's setup and inventory follow. */
    private static void waitForStore() throws InterruptedException {
        // Waits until the billing helper exists, has finished setup and reports subscriptions
        // supported, then idles 300 ms more for the work that follows setup.
        BillingManager2 billing = MainApplication.AppAccessors.getProfitManager();
        waitFor(() -> billing.billing != null && billing.billing.helper.setupDone && billing.billing.helper.subscriptionsSupported);
        idle(300);
    }

    @After
    public void tearDown() {
        // Purchases are added through static calls on InAppBillingService, so they outlast a test
        // unless cleared here.
        InAppBillingService.clearPurchases();
    }

    @Test
    public void premiumSectionShowsUnpaidStatusNotGenuineLineAndStorePrices() throws Exception {
        ConfigActivity config = openPremiumSection();
        Preference status = settings(config).findPreference("btn_premium_change_mode");
        String summary = status.getSummary().toString();
        // The status text and, after a newline, the not-genuine notice are both checked on the one
        // summary string.
        assertTrue(summary, summary.startsWith("Premium: not purchased"));
        assertTrue(summary, summary.endsWith("\n" + config.getString(R.string.android_not_genuine)));

        // Clicking the status preference opens a bottom-sheet dialog, and the texts of its grid
        // are the offers.
        List<String> offers = sheetTexts(clickForSheet(config, status));
        assertTrue(offers.toString(), offers.contains("Buy premium. $24.99"));
        assertTrue(offers.toString(), offers.contains("Premium for 1 month. $1.99"));
        assertTrue(offers.toString(), offers.contains("Remove ads. $2.99"));
    }

    @Test
    public void startingAPurchaseUnlocksNothing() throws Exception {
        ConfigActivity config = openPremiumSection();
        Dialog sheet = clickForSheet(config, settings(config).findPreference("btn_premium_change_mode"));
        GridView grid = sheet.findViewById(R.id.bottom_sheet_grid);
        // The text index is halved to get the grid cell, which holds only while each cell gives
        // exactly two texts; e.g. text index 2 gives cell 1.
        int buy = sheetTexts(sheet).indexOf("Buy premium. $24.99") / 2;
        // Passes the cell view, position and id, the same arguments the grid uses for a real item
        // click.
        grid.performItemClick(grid.getChildAt(buy), buy, grid.getItemIdAtPosition(buy));
        idle(500);

        assertFalse(sheet.isShowing());
        // No activity is started for a result, premium stays off and the status text is unchanged.
        assertNull(shadowOf(config).getNextStartedActivityForResult());
        assertFalse(MainApplication.AppAccessors.getInstance().isPremium());
        assertEquals("Premium: not purchased", MainApplication.AppAccessors.getProfitManager().getStatusText());
    }

    @Test
    public void unpaidMainScreenShowsThePromoAndPremiumOnlySearchAsksForPremium() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForStore();
        // Idles one more second so that delayed main-screen updates, such as the banner, have run.
        idle(1000);
        View banner = main.findViewById(R.id.main_screen_banner);
        assertTrue(banner.isShown());
        assertEquals(View.VISIBLE, ((ViewGroup) banner).getChildAt(0).getVisibility());

        // onKeyDown must return true, which means the activity consumed the search key; the toast
        // then shows and no activity starts.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_SEARCH, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SEARCH)));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.showedToast(main.getString(R.string.feature_requires_premium)));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void purchaseSetThroughTheStoreOpensPremiumOptionsOnlyBehindItsSignatureCheck() throws Exception {
        ConfigActivity config = Robolectric.buildActivity(ConfigActivity.class).setup().get();
        waitForStore();
        // Adds two in-app purchases for this app's package, broadcasts the purchases-updated
        // action and idles 1.5 s so any receiver has run.
        InAppBillingService.addPurchase(RuntimeEnvironment.getApplication().getPackageName(), "premium_pack", "inapp");
        InAppBillingService.addPurchase(RuntimeEnvironment.getApplication().getPackageName(), "ads_pack", "inapp");
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.android.vending.billing.PURCHASES_UPDATED"));
        idle(1500);

        assertFalse(MainApplication.AppAccessors.getInstance().isPremium());
        assertTrue(MainApplication.AppAccessors.getProfitManager().shouldShowPromo());
        // The section is selected again after each change, so the fragment read by settings
        // reflects the current premium state.
        config.selectSection(config.getString(R.string.settings_live));
        idle(300);
        assertFalse(settings(config).findPreference(AppSettings.TvGuide.key).isVisible());

        // Behind the signature check (no key is made): the purchase flow's listener, as a verified purchase reaches it, opens them.
        MainApplication.AppAccessors.getProfitManager().billing.purchaseListener.onPurchaseFinished(new app.billing.sku.IabResult(0, "Success"),
                new app.billing.sku.Purchase("inapp", "{\"productId\":\"premium_pack\"}", "signature"));
        assertTrue(MainApplication.AppAccessors.getInstance().isPremium());
        config.selectSection(config.getString(R.string.settings_live));
        idle(300);
        assertTrue(settings(config).findPreference(AppSettings.TvGuide.key).isVisible());
    }

    /**
     * Builds ConfigActivity, waits for the store, opens the premium section, then waits until
     * exactly five prices are held, so the offer texts include their prices.
     */
    private static ConfigActivity openPremiumSection() throws Exception {
        ConfigActivity config = Robolectric.buildActivity(ConfigActivity.class).setup().get();
        waitForStore();
        config.selectSection(config.getString(R.string.settings_premium));
        BillingManager2 billing = MainApplication.AppAccessors.getProfitManager();
        waitFor(() -> billing.billing.prices.size() == 5);
        return config;
    }

    /**
     * Idles the main looper first, so the fragment transactions from a section change have
     * committed before config_fragment is looked up.
     */
    private static SettingsFragment settings(ConfigActivity config) {
        shadowOf(Looper.getMainLooper()).idle();
        return (SettingsFragment) config.getSupportFragmentManager().findFragmentById(R.id.config_fragment);
    }

    /**
     * Returns the most recently shown dialog after the click's posted work runs; the callers treat
     * it as the bottom sheet.
     */
    private static Dialog clickForSheet(ConfigActivity config, Preference preference) {
        preference.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    private static List<String> sheetTexts(Dialog sheet) {
        return stubs.Ui.texts(sheet.findViewById(R.id.bottom_sheet_grid));
    }
}
