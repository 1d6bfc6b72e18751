/*
 * Starts MainActivity under Robolectric on a 960x540dp landscape TV configuration. It checks the
 * menu labels, the clock, the startup work done off the main thread, opening settings, the
 * no-provider waiting panel and the double-press back exit. Each test builds a fresh activity
 * through startMain, which also runs the paused main looper for 200 ms of virtual time. The
 * settings test also waits in real time for work on other threads.
 */
package studio.daldefen.ottnavigatou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.channels.TaskScheduler2;

/** The application starts, MainActivity shows the main screen, its menu, waiting panel and back. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class MainActivityTest {

    /**
     * Creates, starts and resumes the activity, then advances the main looper by 200 ms so that
     * posts delayed during startup have run before any assertion.
     */
    private static MainActivity startMain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return activity;
    }

    /**
     * Asserts the button is visible before reading the label from its child menu_button_text; a
     * child that is not a TextView gives ClassCastException.
     */
    private static String menuText(MainActivity activity, int id) {
        View button = activity.findViewById(id);
        assertEquals(View.VISIBLE, button.getVisibility());
        return ((TextView) button.findViewById(R.id.menu_button_text)).getText().toString();
    }

    @Test
    public void startShowsTheMainMenuAndSettingsOpensTheSettingsSection() throws Exception {
        MainActivity activity = startMain();
        assertTrue(MainApplication.getInstance().initialized);
        assertEquals("Search", menuText(activity, R.id.menu_search));
        assertEquals("Live TV", menuText(activity, R.id.menu_live));
        assertEquals("Settings", menuText(activity, R.id.menu_settings));
        assertEquals("Exit", menuText(activity, R.id.menu_exit));
        // The pattern allows one or two hour digits and any suffix, e.g. "9:05" and "21:05 PM"
        // both match.
        assertTrue(((TextView) activity.findViewById(R.id.current_time)).getText().toString().matches("\\d\\d?:\\d\\d.*"));
        // The startup sequence runs on the scheduler's executor: the settings store flags itself loaded, billing starts.
        long until = System.currentTimeMillis() + 10000;
        // Polls every 50 ms for at most 10 s of wall-clock time; idling the looper would not
        // advance this work, so real sleeping is needed, and the two asserts below show which
        // condition was still unmet after a timeout.
        while ((!TaskScheduler2.INSTANCE.hasFlag(16) || MainApplication.getInstance().getProfitManager().billing == null)
                && System.currentTimeMillis() < until) {
            Thread.sleep(50);
        }
        assertTrue(TaskScheduler2.INSTANCE.hasFlag(16));
        assertTrue(MainApplication.getInstance().getProfitManager().billing != null);

        // Drops the intents queued during startup, so the next started activity is the one this
        // click produces.
        shadowOf(activity).clearNextStartedActivities();
        activity.findViewById(R.id.menu_settings).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConfigActivity.class.getName(), next.getComponent().getClassName());
        // Robolectric only records started intents, so the captured intent is used to build
        // ConfigActivity directly.
        ConfigActivity config = Robolectric.buildActivity(ConfigActivity.class, next).setup().get();
        assertEquals("Settings", ((TextView) config.findViewById(R.id.title)).getText().toString());
        ListView sections = config.findViewById(R.id.sections);
        List<Object> rows = new ArrayList<>();
        // Adapter items are gathered as objects, and contains compares them by equals with the
        // section title strings.
        for (int i = 0; i < sections.getAdapter().getCount(); i++) rows.add(sections.getAdapter().getItem(i));
        assertTrue(rows.toString(), rows.contains("Providers") && rows.contains("Appearance") && rows.contains("Advanced"));
    }

    @Test
    public void liveWithoutAProviderShowsTheWaitingPanelWhoseButtonOpensProviderSetup() {
        MainActivity activity = startMain();
        activity.findViewById(R.id.menu_live).performClick();
        // Runs the work the click posted before the panel is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.waiting_for_feature).getVisibility());
        assertEquals("No provider", ((TextView) activity.findViewById(R.id.waiting_for_feature_title)).getText().toString());
        TextView button = activity.findViewById(R.id.waiting_for_feature_button);
        assertEquals("Add a provider", button.getText().toString());

        shadowOf(activity).clearNextStartedActivities();
        button.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConfigActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("provider", next.getStringExtra("_sw_to"));
    }

    @Test
    public void backExitsOnlyOnTheSecondPressWithinThreeSeconds() {
        MainActivity activity = startMain();
        // The looper is not advanced between the two presses and Robolectric's clock stands still,
        // so the second press always falls inside the activity's time window.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
