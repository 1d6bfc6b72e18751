/*
 * Robolectric tests on a television-sized landscape screen that drive the app through a shared
 * MainSectionsTest helper, which logs in to its local server with demo credentials and walks the
 * menus and lists. They set the "codec" preference, open a channel, and check where its stream
 * goes: to another app as an ACTION_VIEW intent, or into the libVLC player. The archive test
 * records progress at two seek positions, destroys the activity, and expects a second activity
 * built from the same intent to offer a resume and seek to the saved point. viewStarted polls the
 * started activities, and play repeats the activity's own playback start.
 */
package app.browse;

import static stubs.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AbsListView;
import android.widget.TextView;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.browse.model.EpgRecord;
import app.channels.TaskScheduler2;
import app.config.AppSettings;
import app.playback.BasePlayer;
import app.playback.StreamResolveTask;
import app.player.exo.ExoStreamPlayer;
import app.player.dialogs.PlayerMenuDialog;
import app.player.input.PlaybackState;
import app.player.input.ProgressAction;
import player.vlc.VlcPlayer;
import studio.daldefen.ottnavigatou.PlayerActivity;
import studio.daldefen.ottnavigatou.R;

/** The chosen player (external by intent) and an archive programme resuming where it was left. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class PlayerChoiceResumeTest {
    private final MainSectionsTest sections = new MainSectionsTest();

    @After
    public void tearDown() {
        // Cleanup is left to the helper, matching the helper's start call that opens every test
        // here.
        sections.tearDown();
    }

    /** The next stream handed to another app (ACTION_VIEW), once the app's background work has started it. */
    private static Intent viewStarted() throws InterruptedException {
        // A one-element array lets the polled lambda hand its find back, since a lambda can only
        // capture effectively final locals.
        Intent[] view = {null};
        waitFor(() -> {
            // Drains the queue of started activities in order and stops at the first ACTION_VIEW;
            // other intents, such as PlayerActivity starts, are consumed and dropped, so a later
            // call won't see them again.
            for (Intent next; view[0] == null && (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (Intent.ACTION_VIEW.equals(next.getAction())) view[0] = next;
            }
            return view[0] != null;
        });
        return view[0];
    }

    @Test
    public void externalPlayerSettingHandsTheChannelsStreamToAnotherApp() throws Exception {
        sections.start("_xc", "", "demo", "demo123");
        // Value "4" is the fourth decoder choice, external; commit writes synchronously, so the
        // setting is in place before the channel opens.
        AppSettings.prefs.getPreferences().edit().putString("codec", "4").commit();
        sections.menu(R.id.menu_live);
        sections.open("CAT'News'");
        sections.open("CH{City News/News}");
        Intent view = viewStarted();
        // The stream URL is /live/user/password/channel id.ts, here channel 2, City News.
        assertEquals(sections.server.url("/live/demo/demo123/2.ts"), view.getDataString());
        // The generic video type lets any installed video app take the stream.
        assertEquals("video/*", view.getType());
    }

    @Test
    public void theMenusExternalChoiceHandsTheChannelOnAndIsKeptForIt() throws Exception {
        sections.start("_xc", "", "demo", "demo123");
        // "1" is auto, so the activity first starts with the in-app player and only the menu
        // switches it to external.
        AppSettings.prefs.getPreferences().edit().putString("codec", "1").commit();
        PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class).putExtra("channel", "4")).setup().get();
        PlayerMenuDialog menu = new PlayerMenuDialog(activity.state);
        menu.show(activity);
        // Finds the codec row by its key rather than by position, since the visible rows can vary.
        for (int i = 0; i < menu.visible.size(); i++) {
            if (menu.visible.get(i).key.equals("codec")) menu.listView.performItemClick(null, i, i);
        }
        AbsListView codecs = ShadowDialog.getLatestDialog().findViewById(R.id.bottom_sheet_grid);
        codecs.performItemClick(null, 3, 3); // auto, hardware, software, external
        String stream = sections.server.url("/live/demo/demo123/4.ts");
        assertEquals(stream, viewStarted().getDataString());
        // Handing the stream to another app also finishes the player activity.
        assertTrue(activity.isFinishing());
        sections.menu(R.id.menu_live);
        sections.open("CAT'Movies'");
        sections.open("CH{Classic Films/Movies}");
        // Classic Films has the same stream as channel 4, and the saved "codec" preference is
        // still auto, so getting an external start again shows the menu choice stayed with this
        // channel.
        assertEquals(stream, viewStarted().getDataString());
    }

    @Test
    public void softwareDecoderSettingPlaysTheChannelOnVlc() throws Exception {
        sections.start("_xc", "", "demo", "demo123");
        // "3" is the third choice, software decoding, which the factory meets with VlcPlayer; the
        // cast below fails on any other player.
        AppSettings.prefs.getPreferences().edit().putString("codec", "3").commit();
        PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class).putExtra("channel", "2")).setup().get();
        VlcPlayer player = (VlcPlayer) play(activity);
        // The media is set asynchronously, so this waits until libVLC holds it before reading its
        // URI.
        waitFor(() -> player.mediaPlayer != null && player.mediaPlayer.getMedia() != null);
        assertEquals(sections.server.url("/live/demo/demo123/2.ts"), player.mediaPlayer.getMedia().getUri().toString());
        // The empty body makes an anonymous subclass, which is how the Playing event is built
        // here.
        player.onEvent(new org.videolan.libvlc.MediaPlayer.Event(org.videolan.libvlc.MediaPlayer.Event.Playing) {}); // as libvlc reports it
        assertEquals(2, player.getAudioTrack()); // playing, the state that the watchdog and the resume prompt wait for
    }

    /** PlayerActivity.startPlayback after its signing check, as the activity runs it. */
    private static BasePlayer play(PlayerActivity activity) {
        PlaybackState s = activity.state;
        // Re-applying the state's own current values returns whether this start is a move, which
        // the archive action needs.
        boolean isMove = s.updateState(s.mode, s.channel, s.show, s.bread, s.flags);
        BasePlayer player = BasePlayer.factory.choosePlayer(s, activity.videoPlayer);
        // The activity must hold the new player before the stream is resolved, since the action
        // works with that player.
        activity.setVideoPlayer(player);
        // Cleared before resolving, as the activity does, so this start applies the stream's
        // metadata again.
        player.metaApplied = false;
        new StreamResolveTask(player, new ArchiveRecordAction(activity, player, s.mode, isMove, s.channel, s.show)).invoke();
        return player;
    }

    @Test
    public void anArchiveProgrammeResumesWhereItWasLeft() throws Exception {
        sections.start("_xc", "", "demo", "demo123");
        // Auto here means the second activity plays on ExoStreamPlayer, which is why the cast
        // below holds.
        AppSettings.prefs.getPreferences().edit().putString("codec", "1").commit();
        // Runs the guide load at once, then waits until the store has archive shows per channel,
        // or the archive section would be empty.
        new app.channels.EpgLoadTask(TaskScheduler2.INSTANCE.getIoTasks()).run();
        waitFor(() -> !TaskScheduler2.INSTANCE.getCache().archiveState.showsByChannelId.isEmpty());
        sections.menu(R.id.menu_archive);
        sections.open("CAT'News'");
        sections.open("CH{First Test/News}");
        // "240m" is a four-hour programme, 14_400_000 ms, the base of the percentages below.
        sections.open("SHOW{3/Noon Talk 240m}");
        // The same intent builds both activities, so both open this exact programme.
        Intent intent = sections.nextStarted(PlayerActivity.class.getName());

        ActivityController<PlayerActivity> first = Robolectric.buildActivity(PlayerActivity.class, intent).setup();
        BasePlayer firstPlayer = play(first.get());
        waitFor(() -> firstPlayer.getAudioTrack() == 2);
        EpgRecord programme = first.get().state.getRecording();
        for (long at : new long[] {2_880_000, 5_904_000}) { // 20 % then 41 % of the 4 hours
            first.get().seekTo(at);
            // Records the current position as watched progress for the programme.
            new ProgressAction(first.get().timer).invoke();
            // at / 144_000 is the percentage: 2_880_000 / 144_000 = 20 and 5_904_000 / 144_000 =
            // 41.
            waitFor(() -> TaskScheduler2.INSTANCE.getUiTasksAlt().getWatchedPercent(programme) >= at / 144_000);
        }
        // Runs the full teardown so the second activity starts fresh, with only the stored
        // progress to go on.
        first.pause().stop().destroy();

        PlayerActivity second = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        ExoStreamPlayer player = (ExoStreamPlayer) play(second);
        String prompt = second.getString(R.string.archive_auto_seek_title);
        // Each step is checked before the next, as the prompt may not exist or may not be laid out
        // yet.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.bottom_sheet_title) instanceof TextView
                && prompt.contentEquals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.bottom_sheet_title)).getText()));
        stubs.Ui.idle(1000); // the viewer reads the prompt
        AbsListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.bottom_sheet_grid);
        choices.performItemClick(null, 1, 1); // no, yes + the saved position
        // Allows one second of slack around the saved 41 % position.
        waitFor(() -> Math.abs(player.exoPlayer.getCurrentPosition() - 5_904_000) < 1000);
    }
}
