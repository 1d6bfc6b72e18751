/*
 * Runs the internal player against the local servers that PlayerInputHandlerTest manages, reusing
 * its static start and stop methods and, through a held instance, its loadProvider, so every test
 * begins with the same Xtream provider loaded. The play helper asks BasePlayer.factory for a
 * player for the activity's state, requires an ExoStreamPlayer, runs the stream resolve task and
 * idles 500 ms. The tests then poll the player or the toasts with waitFor before asserting.
 */
package app.player.exo;

import static stubs.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.player.input.PlayerInputHandlerTest;
import app.playback.BasePlayer;
import app.playback.StreamResolveTask;
import kotlin.Unit;
import studio.daldefen.ottnavigatou.PlayerActivity;
import studio.daldefen.ottnavigatou.R;

/** The internal player, as BasePlayer.factory picks it, opens the channel's stream and reports a stream it cannot open. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class ExoStreamPlayerTest {

    private final PlayerInputHandlerTest setup = new PlayerInputHandlerTest();

    @BeforeClass
    public static void startServer() throws Exception {
        PlayerInputHandlerTest.startServer();
    }

    @AfterClass
    public static void stopServer() {
        PlayerInputHandlerTest.stopServer();
    }

    @Before
    public void loadProvider() {
        setup.loadProvider();
    }

    private static ExoStreamPlayer play(PlayerActivity activity) {
        BasePlayer player = BasePlayer.factory.choosePlayer(activity.state, activity.videoPlayer);
        assertTrue(player instanceof ExoStreamPlayer);
        // The resolve task is invoked directly, with a callback that does nothing, rather than
        // being scheduled.
        new StreamResolveTask(player, () -> Unit.INSTANCE).invoke();
        PlayerInputHandlerTest.idle(500);
        return (ExoStreamPlayer) player;
    }

    @Test
    public void playsTheChannelsStream() throws Exception {
        PlayerActivity activity = PlayerInputHandlerTest.player("1");
        ExoStreamPlayer player = play(activity);
        // Playback starts asynchronously, so the state is polled until it reaches 3 before the
        // same value is asserted below.
        waitFor(() -> player.exoPlayer.getPlaybackState() == 3);
        // Channel "1" must resolve to the demo/demo123 live path on the local server.
        assertEquals(PlayerInputHandlerTest.servers.url("/live/demo/demo123/1.ts"), player.resolveUrl(activity.state));
        assertEquals(3, player.exoPlayer.getPlaybackState());
        assertEquals(2, player.getAudioTrack());
    }

    @Test
    public void aStreamItCannotOpenShowsTheError() throws Exception {
        PlayerActivity activity = PlayerInputHandlerTest.player("1");
        ExoStreamPlayer player = play(activity);
        // Loading a path the server does not serve must produce a toast that joins the HTTP status
        // 404 with the not-reachable message.
        player.loadStream(PlayerInputHandlerTest.servers.url("/live/demo/demo123/999.ts"));
        String error = "404 " + activity.getString(R.string.error_stream_not_reachable_no_resource);
        // The error can come from background loading, so the toast is polled for before the final
        // assertion.
        waitFor(() -> ShadowToast.showedToast(error));
        assertTrue(ShadowToast.showedToast(error));
    }
}
