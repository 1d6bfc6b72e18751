/*
 * Starts MainActivity and calls ShareAppAction on its main fragment, index 1 to share and index 0
 * for the store page, then checks the intents started. start drops the first queued start, so
 * later reads see only the action's intent.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.browse.MainFragment;
import studio.daldefen.ottnavigatou.MainActivity;
import studio.daldefen.ottnavigatou.R;

/** Sharing the app and its store page, from the main screen's fragment (nothing in the app calls them yet). */
@RunWith(RobolectricTestRunner.class)
public class ShareAppActionTest {

    /**
     * The store link for this package, expected both as the shared text and as the data of the
     * view intent.
     */
    private static final String STORE = "http://play.google.com/store/apps/details?id=studio.daldefen.ottnavigatou";

    private MainActivity start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        shadowOf(main).getNextStartedActivity(); // the provider setup that a fresh start opens
        return main;
    }

    @Test
    public void shareSendsTheStoreLink() {
        MainActivity main = start();
        new ShareAppAction(1, main.getMainFragment()).invoke();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(main.getString(R.string.spread_btn_share), chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The send intent travels inside the chooser as EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(STORE, send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(main.getString(R.string.spread_share_title), send.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void storePageFallsBackToTheWebWithoutAStoreApp() {
        MainActivity main = start();
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "web.browser";
        browser.activityInfo.name = "web.browser.Main";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE)), browser);
        // With checkActivities on, an intent that no registered activity resolves throws instead
        // of being recorded, so the recorded start must be one that the browser entry resolves.
        shadowOf(main.getApplication()).checkActivities(true);
        new ShareAppAction(0, main.getMainFragment()).invoke();
        assertEquals(Uri.parse(STORE), shadowOf(main).getNextStartedActivity().getData());
    }
}
