/*
 * Exercises the player screen against the local servers that PlayerInputHandlerTest starts once
 * per class. It covers the HUD, the menu's aspect, speed, audio, pause, channel-overlay and
 * picture-in-picture entries, back handling, the sleep timer and archive playback. Before each
 * test, openPlayer sets the user guide to the server's gzipped XMLTV file, loads the provider and
 * runs the guide load on this thread. It then opens the player on channel 1. start() repeats the
 * playback path by hand and waits for readiness. menu() and click() act on the latest dialog, so
 * each step relies on the previous one leaving the intended dialog on top.
 */
package app.player;

import static stubs.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.AbsListView;

import java.util.function.Predicate;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.browse.ArchiveRecordAction;
import app.browse.model.MediaItem;
import app.channels.EpgLoadTask;
import app.channels.TaskScheduler2;
import app.config.AppSettings;
import app.playback.ArchiveSeeker;
import app.playback.BasePlayer;
import app.playback.StreamResolveTask;
import app.player.dialogs.AudioTrackListener;
import app.player.dialogs.OptionSheet;
import app.player.dialogs.PlayerDialog;
import app.player.dialogs.PlayerMenuDialog;
import app.player.exo.ExoStreamPlayer;
import app.player.input.PlayerInputHandlerTest;
import app.util2.TimeUtils;
import studio.daldefen.ottnavigatou.PlayerActivity;
import studio.daldefen.ottnavigatou.R;
import studio.daldefen.ottnavigatou.ui.views.PlayerHud;
import studio.daldefen.ottnavigatou.ui.views.PlayerLayerPiPView;
import stubs.LocalServers;

/** The player's HUD (channel and programme), its menu's audio/aspect/speed choices and archive playback. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class PlayerHudMenuTest {

    /**
     * Titles of channel 1's programmes, one per four-hour block of the UTC day, in order; the HUD
     * test indexes it by hour / 4, e.g. 14:00 UTC gives 14 / 4 = 3, Noon Talk.
     */
    private static final String[] FIRST_TEST = {"Night News", "Morning Show", "Day Report", "Noon Talk", "Evening News", "Late Edition"};

    private PlayerActivity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        // The servers are shared with PlayerInputHandlerTest, whose static servers field these
        // tests read for addresses.
        PlayerInputHandlerTest.startServer();
    }

    @AfterClass
    public static void stopServer() {
        PlayerInputHandlerTest.stopServer();
    }

    /** The Xtream Codes provider with the server's guide, and the player on its channel 1 (First Test, 3-day archive). */
    @Before
    public void openPlayer() {
        LocalServers servers = PlayerInputHandlerTest.servers;
        // commit writes synchronously, so the guide address and channel-number setting are in
        // place before the provider and guide load.
        AppSettings.prefs.edit().putString(AppSettings.UserEPG1.key, servers.url("/epg/guide.xml.gz"))
                .putString(AppSettings.ShowChannelNumbers.key, "1").commit();
        servers.loadXtreamProvider("codec", "1");
        // run() is called directly instead of being scheduled, so the guide is loaded before the
        // player opens and the HUD can show a programme.
        new EpgLoadTask(TaskScheduler2.INSTANCE.getIoTasks()).run();
        activity = PlayerInputHandlerTest.player("1");
    }

    /** What PlayerActivity.startPlayback runs after its scheduler check, until the stream is ready. */
    private ExoStreamPlayer start(int mode, MediaItem show) throws InterruptedException {
        // The boolean from updateState is handed on to ArchiveRecordAction as isMove.
        boolean isMove = activity.state.updateState(mode, activity.state.channel, show, null, 0);
        // choosePlayer receives the current player, so the cast below assumes the chosen player
        // for this channel is an ExoStreamPlayer.
        activity.videoPlayer = BasePlayer.factory.choosePlayer(activity.state, activity.videoPlayer);
        ExoStreamPlayer player = (ExoStreamPlayer) activity.videoPlayer;
        player.metaApplied = false;
        new StreamResolveTask(player, new ArchiveRecordAction(activity, player, mode, isMove, activity.state.channel, show)).invoke();
        // Playback state 3 is ExoPlayer's STATE_READY, so the stream is prepared before any
        // assertion.
        waitFor(() -> player.exoPlayer.getPlaybackState() == 3);
        PlayerInputHandlerTest.idle(500);
        return player;
    }

    /** Clicks the row of the latest dialog's list whose item matches. */
    private static void click(int listId, Predicate<Object> which) {
        AbsListView list = ShadowDialog.getLatestDialog().findViewById(listId);
        // Goes by adapter items, not visible children, so rows that are not laid out can still be
        // clicked; no row view is passed.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (which.test(list.getAdapter().getItem(i))) {
                list.performItemClick(null, i, list.getAdapter().getItemId(i));
                PlayerInputHandlerTest.idle(200);
                return;
            }
        }
        // A missing menu entry or option fails the test instead of being skipped silently.
        throw new AssertionError("no such item");
    }

    /** Opens the player menu with its key and picks the entry. */
    private void menu(String key) {
        activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        // The menu grid's items are PlayerMenuDialog.Entry objects, matched by their key.
        click(R.id.player_menu_grid, item -> key.equals(((PlayerMenuDialog.Entry) item).key));
    }

    private static void close() {
        ShadowDialog.getLatestDialog().dismiss();
        PlayerInputHandlerTest.idle(100);
    }

    /** First Test's programme before the one on air. */
    private MediaItem earlier() {
        // The programme on air four hours ago; with four-hour blocks that is always the one just
        // before the current programme.
        return new MediaItem(TaskScheduler2.INSTANCE.getIoTasks().findProgram(activity.state.channel, System.currentTimeMillis() - 4 * 3600000L, false));
    }

    private static Predicate<Object> choice(String title) {
        return item -> title.equals(((OptionSheet.SheetItem) item).getTitle());
    }

    @Test
    public void hudShowsTheChannelAndItsProgramme() throws Exception {
        start(0, null);
        waitFor(() -> activity.state.show != null && activity.hud.channelIconView.iconView.getDrawable() != null);
        PlayerInputHandlerTest.idle(500);
        PlayerHud hud = activity.hud;
        String now = FIRST_TEST[(int) (System.currentTimeMillis() / 3600000L % 24) / 4];
        MediaItem show = activity.state.show;
        assertEquals("First Test", hud.channelTitleView.getText().toString());
        assertEquals("1", hud.channelNumberView.getText().toString());
        assertTrue(hud.titleView.getText().toString(), hud.titleView.getText().toString().startsWith(now));
        // The time line is start and end formatted by TimeUtils.formatDate, joined by a hyphen.
        assertEquals(TimeUtils.formatDate(show.getStartMillis()) + "-" + TimeUtils.formatDate(show.getEndMillis()), hud.timeView.getText().toString());
    }

    @Test
    public void menuChoicesChangeThePlayersState() throws Exception {
        // Mode 1 with the previous programme, as in the archive test, so the menu acts on archive
        // playback.
        ExoStreamPlayer player = start(1, earlier());

        menu("aspect");
        click(R.id.bottom_sheet_grid, choice("Stretch"));
        // Stretch maps to scaling mode 2 on the player and is also stored for the channel's id,
        // read back through getZoom.
        assertEquals(2, player.scalingMode);
        assertEquals(2, TaskScheduler2.INSTANCE.getMainTasks().getZoom(activity.state.channel.getId()));
        close();

        menu("speed");
        click(R.id.bottom_sheet_grid, choice("1.5x"));
        assertEquals(1.5f, player.exoPlayer.getPlaybackParameters().speed, 0f);
        // The sheet is opened again to check it marks the chosen speed: its fifth row, index 4,
        // must be 1.5x and checked.
        menu("speed");
        AbsListView speeds = ShadowDialog.getLatestDialog().findViewById(R.id.bottom_sheet_grid);
        assertTrue(((OptionSheet.SheetItem) speeds.getAdapter().getItem(4)).getTitle(), ((OptionSheet.SheetItem) speeds.getAdapter().getItem(4)).getChecked());
        close();

        // The stand-in player parses no tracks, so the audio sheet has no row to click: its listener, as a row calls it.
        new AudioTrackListener(new PlayerDialog(activity.state)).onClick(null, 101);
        // The chosen track, 101, is kept in the channel's meta that the analytics tasks hold.
        assertEquals(Integer.valueOf(101), TaskScheduler2.INSTANCE.getAnalyticsTasks().getMeta(activity.state.channel).getAudioTrack());
    }

    @Test
    public void pauseAndTheChannelOverlayListsAChannelsProgrammes() throws Exception {
        ExoStreamPlayer player = start(0, null);
        menu("pause");
        assertTrue(player.isPaused());
        // The pause sheet is dismissed first so the channels entry opens from the player, not on
        // top of it.
        close();
        menu("channels");
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.video_list) != null);
        android.widget.GridView list = ShadowDialog.getLatestDialog().findViewById(R.id.video_list);
        right(list, "CH{First Test/News}"); // the overlay opens on the channel's group; right lists the channel's programmes
        // A different list view in the latest dialog means the programme list has replaced the
        // group list.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.video_list) != list);
        AbsListView shows = ShadowDialog.getLatestDialog().findViewById(R.id.video_list);
        waitFor(() -> {
            for (int i = 0; i < shows.getAdapter().getCount(); i++) {
                // Noon Talk comes from the guide loaded in openPlayer; any row whose text contains
                // it is enough.
                if (String.valueOf(shows.getAdapter().getItem(i)).contains("Noon Talk")) return true;
            }
            return false;
        });
    }

    @Test
    public void backFirstHidesTheHudThenLeaves() throws Exception {
        start(0, null);
        activity.touchActivity(true); // as a key press does
        PlayerInputHandlerTest.idle(1500); // the watchdog's ticks show the HUD
        assertEquals(android.view.View.VISIBLE, activity.hud.getVisibility());
        // The first back only hides the HUD; the second finishes the activity.
        activity.onBackPressed();
        assertTrue(!activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /** The sleep timer (idle_stop_play_after): the watchdog warns 10 minutes before and closes the player when the time is up. */
    @Test
    public void theSleepTimerWarnsThenClosesThePlayer() throws Exception {
        start(0, null);
        // A 60-minute limit, so the warning is due from 50 minutes without input.
        AppSettings.prefs.edit().putString(AppSettings.IdleStopPlayAfter.key, "60").commit();
        app.player.input.PlaybackWatchdog watchdog = new app.player.input.PlaybackWatchdog(activity, activity.state);
        // 50 minutes idle is within the last ten minutes of 60, so run() warns with a toast but
        // keeps playing.
        activity.lastActivityTime = System.currentTimeMillis() - 50 * 60000L;
        watchdog.lastMinuteCheck = 0;
        watchdog.run();
        PlayerInputHandlerTest.idle(100);
        assertTrue(org.robolectric.shadows.ShadowToast.getTextOfLatestToast().startsWith(activity.getString(R.string.player_warn_turn_off)));
        assertTrue(!activity.isFinishing());
        // 61 minutes idle is past the 60-minute limit, so the same check closes the player.
        activity.lastActivityTime = System.currentTimeMillis() - 61 * 60000L;
        watchdog.lastMinuteCheck = 0;
        watchdog.run();
        assertTrue(activity.isFinishing());
    }

    /** The menu's picture-in-picture puts the playing channel into the PiP window, which plays its stream; the PiP sheet closes it. */
    @Test
    public void pictureInPicturePlaysTheChannelThenCloses() throws Exception {
        start(0, null);
        menu("pip");
        PlayerLayerPiPView pip = activity.getPipLayer();
        waitFor(() -> pip.getVisibility() == android.view.View.VISIBLE);
        assertEquals("First Test", pip.channel.getName());
        // getField finds only a public field, so this depends on the PiP player's class exposing
        // url.
        java.lang.reflect.Field url = pip.player.getClass().getField("url"); // the PiP's ExoPlayer (codec 1) keeps what it plays
        url.setAccessible(true);
        assertEquals(PlayerInputHandlerTest.servers.url("/live/demo/demo123/1.ts"), url.get(pip.player));
        menu("pip");
        // The close entry is matched by its localized title, so the test follows the string
        // resource.
        click(R.id.bottom_sheet_grid, choice(activity.getString(R.string.player_menu_pip_close_title)));
        assertEquals(android.view.View.GONE, pip.getVisibility());
    }

    /** Selects the overlay's item once it is listed and presses right on the remote. */
    private static void right(AbsListView list, String item) throws InterruptedException {
        waitFor(() -> {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                // Items compare by their string form, such as CH{First Test/News} for a channel.
                if (item.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                    // setSelection makes the item current so the right key acts on it.
                    list.setSelection(i);
                    return true;
                }
            }
            return false;
        });
        // Only the key-down event is sent; idle then lets the overlay build the next list.
        list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        PlayerInputHandlerTest.idle(300);
    }

    @Test
    public void anArchiveProgrammePlaysFromItsStart() throws Exception {
        MediaItem show = earlier();
        ExoStreamPlayer player = start(1, show);
        // The start is written in UTC with colons percent-encoded as %3A, as they appear in the
        // query.
        String start = TimeUtils.formatWithZone(show.getStartMillis(), "UTC").replace(":", "%3A");
        assertEquals(PlayerInputHandlerTest.servers.url("/streaming/timeshift.php?username=demo&password=demo123&stream=1&start="
                + start + "&duration=240"), player.resolveUrl(activity.state));
        // Under five seconds in shows playback began at the programme's start, not at the live
        // point.
        assertTrue(player.exoPlayer.getCurrentPosition() < 5000);

        // A switch to the archive at a paused moment 65 s into the programme: the watchdog seeks there in 20 s steps.
        new ArchiveSeeker(player, 65000).invoke();
        // With 20 s steps, the wait is for 60 s, three full steps, rather than the exact 65 s.
        waitFor(() -> player.exoPlayer.getCurrentPosition() >= 60000);
    }
}
