/*
 * Sends boot broadcasts limited to the app's own package and checks which activity its receiver
 * starts, first with the preference off, then on. Both the standard boot action and the quick-boot
 * action must start the same activity.
 */
package studio.daldefen.ottnavigatou.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.config.AppSettings;
import studio.daldefen.ottnavigatou.MainActivity;

/** The manifest's boot receiver starts the app when RunAtBoot is on. */
@RunWith(RobolectricTestRunner.class)
public class BootUtilsTest {

    /**
     * Idles the main looper so the receiver runs, then takes the next activity started on the
     * application, or null if none started.
     */
    private static Intent boot(String action) {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(action).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void bootStartsMainActivityOnlyWithRunAtBootOn() {
        assertNull(boot(Intent.ACTION_BOOT_COMPLETED));
        // commit writes synchronously, so the receiver run by the next broadcast reads the new
        // value.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean(AppSettings.RunAtBoot.key, true).commit();
        for (String action : new String[]{Intent.ACTION_BOOT_COMPLETED, "android.intent.action.QUICKBOOT_POWERON"}) {
            Intent started = boot(action);
            assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
            // The start must carry FLAG_ACTIVITY_NEW_TASK, as it is made from a receiver, outside
            // any activity.
            assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        }
    }
}
