/*
 * Broadcasts the HDMI plugged action with state true, then false, and checks
 * CompatUtils.isHdmiPlugged after each, so a value stuck from the first broadcast fails the second
 * check.
 */
package studio.daldefen.ottnavigatou.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The manifest's HDMI receiver keeps the cable state that isHdmiPlugged reports. */
@RunWith(RobolectricTestRunner.class)
public class CompatUtilsTest {

    /**
     * setPackage limits delivery to the app's own receivers, and idling runs them before the
     * check.
     */
    private static void hdmi(boolean state) {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("android.intent.action.HDMI_PLUGGED").putExtra("state", state).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void hdmiBroadcastUpdatesThePluggedState() {
        hdmi(true);
        assertTrue(CompatUtils.isHdmiPlugged());
        hdmi(false);
        assertFalse(CompatUtils.isHdmiPlugged());
    }
}
