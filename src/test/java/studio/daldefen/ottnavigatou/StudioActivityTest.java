/*
 * Drives StudioActivity against local servers that serve an Xtream Codes provider. It checks how
 * one or two channel screens are laid out, maximised, given sound, removed and restored, and that
 * a channel which does not resolve leaves no screen and opens the menu. The servers start once per
 * class, and the provider is loaded again before each test. start builds the activity from channel
 * extras, then alternates looper idling and real sleeping until every screen's player has a URL.
 */
package studio.daldefen.ottnavigatou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.playback.view.VideoScreenView;
import stubs.LocalServers;
import unnamed.ChannelPlayerToggler;
import unnamed.StudioRestoreAction;

/** Studio: screens for the extras channel/channel2 of a loaded Xtream Codes provider, and the menu's layout actions. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class StudioActivityTest {

    /**
     * Shared by all tests of the class; created in startServer and closed in stopServer.
     */
    private static LocalServers servers;

    @BeforeClass
    public static void startServer() throws Exception {
        servers = LocalServers.start();
    }

    @AfterClass
    public static void stopServer() {
        servers.close();
    }

    @Before
    public void loadProvider() {
        // the studio's player: 1, the internal (ExoPlayer) one; libVLC has no native library here
        servers.loadXtreamProvider("studio_codec", "1");
    }

    /**
     * Waits at most 50 rounds of 100 ms for every player to get a URL, then one round more; with
     * no screens allPlaying is true at once and only that last round runs.
     */
    private static StudioActivity start(String channel, String channel2) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StudioActivity.class);
        if (channel != null) intent.putExtra("channel", channel);
        if (channel2 != null) intent.putExtra("channel2", channel2);
        StudioActivity activity = Robolectric.buildActivity(StudioActivity.class, intent).setup().get();
        for (int i = 0; i < 50 && !allPlaying(activity); i++) idle(100);
        idle(100);
        return activity;
    }

    private static boolean allPlaying(StudioActivity activity) throws Exception {
        // An empty screen list gives true, which lets the unknown-channel test return from start
        // without waiting.
        for (VideoScreenView screen : activity.getScreens()) {
            if (url(screen) == null) return false;
        }
        return true;
    }

    private static String url(VideoScreenView screen) throws Exception {
        // getField finds only a public field named url, in the player's class or its supertypes; a
        // player without one throws NoSuchFieldException.
        Field url = screen.getPlayer().getClass().getField("url");
        url.setAccessible(true);
        return (String) url.get(screen.getPlayer());
    }

    /**
     * Advances Robolectric's main looper and also sleeps for the same time, so work on other
     * threads, such as players and servers, gets real time too.
     */
    private static void idle(long millis) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        Thread.sleep(millis);
    }

    /**
     * Each assert is labelled, so a failure names which layout value differed.
     */
    private static void assertLayout(VideoScreenView screen, int width, int height, int gravity, int top) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) screen.getLayoutParams();
        assertEquals("width", width, params.width);
        assertEquals("height", height, params.height);
        assertEquals("gravity", gravity, params.gravity);
        assertEquals("top", top, params.topMargin);
    }

    /**
     * Depth-first search for a TextView whose text equals the string exactly; contentEquals also
     * accepts a styled CharSequence.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void twoChannelsPlaySideBySide() throws Exception {
        // Ids 1 and 2 come from the loaded provider, and each stream URL follows the pattern
        // /live/demo/demo123/<id>.ts.
        StudioActivity activity = start("1", "2");
        List<VideoScreenView> screens = activity.getScreens();
        assertEquals(2, screens.size());
        assertEquals("First Test", screens.get(0).getChannel().name);
        assertEquals("City News", screens.get(1).getChannel().name);
        assertEquals(servers.url("/live/demo/demo123/1.ts"), url(screens.get(0)));
        assertEquals(servers.url("/live/demo/demo123/2.ts"), url(screens.get(1)));
        // One screen already has sound right after start.
        assertNotNull(activity.getSoundScreen());
        // 1920x1080: two halves, at the start and the end edge
        assertLayout(screens.get(0), 960, 540, Gravity.START | Gravity.CENTER_VERTICAL, 0);
        assertLayout(screens.get(1), 960, 540, Gravity.END | Gravity.CENTER_VERTICAL, 0);
    }

    @Test
    public void maximiseSoundRemoveAndRestore() throws Exception {
        StudioActivity activity = start("1", "2");
        VideoScreenView first = activity.getScreens().get(0), second = activity.getScreens().get(1);

        // Index 0 maximises: the chosen screen takes 1536x864, which is 80% of 1920x1080, takes
        // the sound, and the other shrinks to 384x216, 20%, at the top end corner.
        new ChannelPlayerToggler(0, activity, second).invoke(); // Maximize
        assertSame(second, activity.getMaximizedScreen());
        assertSame(second, activity.getSoundScreen());
        assertLayout(second, 1536, 864, Gravity.START | Gravity.CENTER_VERTICAL, 0);
        assertLayout(first, 384, 216, Gravity.END | Gravity.TOP, 0);

        // Index 1 moves the sound to the small screen without changing which screen is maximised.
        new ChannelPlayerToggler(1, activity, first).invoke(); // Sound
        assertSame(first, activity.getSoundScreen());
        assertSame(second, activity.getMaximizedScreen());

        // Index 2 removes the screen; after idling, the list and the holder each have one left and
        // no screen has sound.
        new ChannelPlayerToggler(2, activity, first).invoke(); // Remove
        idle(100);
        assertEquals(1, activity.getScreens().size());
        assertEquals(1, activity.getHolder().getChildCount());
        assertEquals(null, activity.getSoundScreen());
        // the maximised screen alone takes 90% in the centre
        assertLayout(second, 1728, 972, Gravity.CENTER, 0);

        // Restore clears the maximised state; with one screen left, its centred layout stays the
        // same.
        new StudioRestoreAction(0, activity).invoke(); // Restore
        assertEquals(null, activity.getMaximizedScreen());
        assertLayout(second, 1728, 972, Gravity.CENTER, 0);
    }

    @Test
    public void oneChannelFillsTheCentre() throws Exception {
        StudioActivity activity = start("3", null);
        assertEquals(1, activity.getScreens().size());
        assertEquals(servers.url("/live/demo/demo123/3.ts"), url(activity.getScreens().get(0)));
        // 1728x972 is 90% of 1920x1080, the same size a lone screen gets after a removal.
        assertLayout(activity.getScreens().get(0), 1728, 972, Gravity.CENTER, 0);
    }

    @Test
    public void noScreenOpensTheMenu() throws Exception {
        // The id unknown matches no channel, so no screen is made and start returns after its last
        // round.
        StudioActivity activity = start("unknown", null);
        assertEquals(0, activity.getScreens().size());
        // The latest dialog is taken as the studio menu, and its view tree must contain the
        // add-screen label.
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        assertTrue(hasText(menu.getWindow().getDecorView(), activity.getString(R.string.studio_mode_add)));
    }
}
