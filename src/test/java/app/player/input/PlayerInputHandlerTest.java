/*
 * Tests the player's remote keys and also serves as shared setup for other player tests: servers,
 * startServer, stopServer, player and idle are public so that another class can start the same
 * local servers, load the Xtream provider and open a PlayerActivity. Each test opens channel "1"
 * through player, which builds the activity with a channel extra and idles 300 ms. Keys are fed
 * straight to onKeyDown. A channel switch is read back, through reflection, from the task held by
 * the quick-switch view instead of waiting for the switch to complete.
 */
package app.player.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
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

import app.browse.model.Channel;
import app.channels.TaskScheduler2;
import app.player.dialogs.ChannelNumberSwitcher;
import app.util2.PlayerActions;
import kotlin.Unit;
import studio.daldefen.ottnavigatou.PlayerActivity;
import studio.daldefen.ottnavigatou.R;
import studio.daldefen.ottnavigatou.ui.views.QuickSwitchLogTask;
import stubs.LocalServers;

/** The player's remote keys on a channel of a loaded Xtream Codes provider. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class PlayerInputHandlerTest {

    /**
     * Shared by this class and others. It is started once per class, and it must be running before
     * loadProvider uses it.
     */
    public static LocalServers servers;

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
        // Reloads the Xtream provider before each test, so every test starts from the same
        // provider data.
        servers.loadXtreamProvider("codec", "1");
    }

    public static PlayerActivity player(String channel) {
        PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class).putExtra("channel", channel)).setup().get();
        idle(300);
        return activity;
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void press(PlayerActivity activity, int keyCode) {
        // Only an ACTION_DOWN event is delivered; no key-up follows.
        activity.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    static Channel pendingSwitch(PlayerActivity activity) throws Exception {
        // A pending quick switch keeps its target in the QuickSwitchLogTask stored in the view's
        // private hideRunnable field. Renaming that field makes getDeclaredField throw
        // NoSuchFieldException.
        Field field = activity.quickSwitchView.getClass().getDeclaredField("hideRunnable");
        field.setAccessible(true);
        return ((QuickSwitchLogTask) field.get(activity.quickSwitchView)).channel;
    }

    @Test
    public void channelUpAndDownPickTheNeighbours() throws Exception {
        // The PlayerActions mapping of both channel keys is checked before any activity exists.
        assertEquals(5, PlayerActions.INSTANCE.mapKeyCode(KeyEvent.KEYCODE_CHANNEL_UP, null));
        assertEquals(4, PlayerActions.INSTANCE.mapKeyCode(KeyEvent.KEYCODE_CHANNEL_DOWN, null));
        PlayerActivity activity = player("1");
        // Neighbours come from the channels that share the current channel's tag, and they wrap:
        // with 10 channels and the current one at index 0, up selects index 1, down returns to 0,
        // and a second down gives (0 + 10 - 1) % 10 = 9.
        List<Channel> list = TaskScheduler2.INSTANCE.getCache().filterChannels(activity.state.channel.tag);
        int at = list.indexOf(activity.state.channel);
        press(activity, KeyEvent.KEYCODE_CHANNEL_UP);
        assertEquals(list.get((at + 1) % list.size()), pendingSwitch(activity));
        press(activity, KeyEvent.KEYCODE_CHANNEL_DOWN);
        // Presses move the pending target step by step, so down right after up points back at the
        // playing channel.
        assertEquals(activity.state.channel, pendingSwitch(activity));
        press(activity, KeyEvent.KEYCODE_CHANNEL_DOWN);
        assertEquals(list.get((at + list.size() - 1) % list.size()), pendingSwitch(activity));
    }

    @Test
    public void typedNumberPicksThatChannel() {
        PlayerActivity activity = player("1");
        List<Channel> picked = new ArrayList<>();
        // The callback records every channel it is handed, so both the count and the name can be
        // checked.
        ChannelNumberSwitcher switcher = new ChannelNumberSwitcher(channel -> { picked.add(channel); return Unit.INSTANCE; });
        // Showing the switcher with the digit 2 opens its dialog; idling 3100 ms then lets the
        // delayed pick fire exactly once.
        switcher.show(activity, 2);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        idle(3100);
        assertEquals(1, picked.size());
        assertEquals("City News", picked.get(0).name);
    }

    @Test
    public void menuKeyOpensThePlayerMenu() {
        PlayerActivity activity = player("1");
        press(activity, KeyEvent.KEYCODE_MENU);
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        // Either the grid or the list form of the menu passes.
        assertTrue(menu.findViewById(R.id.player_menu_grid) != null || menu.findViewById(R.id.player_menu_list) != null);
    }
}
