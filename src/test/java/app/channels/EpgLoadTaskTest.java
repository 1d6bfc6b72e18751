/*
 * Robolectric test that starts MainActivity, registers an "_xc" provider on local servers, loads
 * the channels, points the first user guide setting at the server's gzipped XMLTV, and runs
 * EpgLoadTask. It then checks the store's current and next programmes, two record fields, the TV
 * guide dialog's rows and the focused description. Expected titles follow the UTC hour: First Test
 * is checked against six four-hour programmes a day, Cinema Plus against four six-hour ones. Last,
 * a malformed local file must log an exception while the store keeps its programmes. find and
 * guideRow locate a channel by exact name and a guide row by title prefix.
 */
package app.channels;

import static stubs.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.browse.model.Channel;
import app.browse.model.EpgRecord;
import app.browse.model.MediaItem;
import app.config.AppSettings;
import app.epg.loader.EpgLoader;
import app.player.dialogs.TvGuideDialog;
import app.provider.edit.TvGuideView;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import stubs.LocalServers;
import studio.daldefen.ottnavigatou.MainActivity;
import studio.daldefen.ottnavigatou.MainApplication;
import studio.daldefen.ottnavigatou.R;
import studio.daldefen.ottnavigatou.integration.Providers;

/** From the app's start: the local server's XMLTV guide loads into the store, the TV guide and now/next. */
@RunWith(RobolectricTestRunner.class)
public class EpgLoadTaskTest {

    private static Channel find(String name) {
        // Throws AssertionError naming the channel when no channel matches exactly.
        for (Channel c : TaskScheduler2.INSTANCE.getCache().filterChannels(null, false, true)) {
            if (name.equals(c.name)) return c;
        }
        throw new AssertionError(name);
    }

    private static RecyclerView guideRow(View root, String channelTitle) {
        // Only laid-out rows are searched; the row's inner list of programmes is returned.
        ViewGroup list = root.findViewById(R.id.tv_guide_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.tv_guide_item_title)).getText().toString().startsWith(channelTitle)) {
                return row.findViewById(R.id.tv_guide_item_items);
            }
        }
        throw new AssertionError(channelTitle);
    }

    @Test
    public void guideLoadsIntoStoreGuideAndNowNextAndMalformedFileKeepsIt() throws Exception {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until the guide repository has helpers before anything is configured.
        waitFor(() -> MainApplication.AppAccessors.getEpgRepository().helpers.size() > 0);
        String firstNow, firstNext, cinemaNow;
        // Epoch milliseconds / 3_600_000 % 24 is the UTC hour, e.g. 13 for 13:30 UTC.
        int hour = (int) (System.currentTimeMillis() / 3600000L % 24);
        String[] first = {"Night News", "Morning Show", "Day Report", "Noon Talk", "Evening News", "Late Edition"};
        String[] cinema = {"Night Film", "Cartoons", "Matinee", "Prime Film"};
        Channel firstTest, cinemaPlus;
        try (LocalServers server = LocalServers.start()) {
            Providers.Provider xc = new Providers.Provider("_xc", "XC", server.url(""), "demo", "demo123", null, null, null);
            xc.setActive(true);
            Providers.INSTANCE.updateProvider(xc, PreferenceManager.getDefaultSharedPreferences(activity));
            TaskScheduler2.INSTANCE.getCache().load(line -> null);
            firstTest = find("First Test");
            cinemaPlus = find("Cinema Plus");
            // commit writes synchronously, so the guide load below sees the new URL.
            AppSettings.prefs.edit().putString(AppSettings.UserEPG1.key, server.url("/epg/guide.xml.gz")).commit();

            new EpgLoadTask(TaskScheduler2.INSTANCE.getIoTasks()).run();

            // The log queue is printed on failure, so a failed load shows its messages.
            assertTrue(String.valueOf(EpgLoader.getLogQueue()), EpgLoader.getLogQueue().contains("OK"));
        }
        // At hour 13: 13 / 4 = 3, Noon Talk; next (3 + 1) % 6 = 4, Evening News; Cinema Plus 13 /
        // 6 = 2, Matinee. The modulo wraps Late Edition to Night News between 20 and 23 h.
        firstNow = first[hour / 4];
        firstNext = first[(hour / 4 + 1) % 6];
        cinemaNow = cinema[hour / 6];
        assertEquals(firstNow, TaskScheduler2.INSTANCE.getCache().getCurrentProgram(firstTest).title);
        assertEquals(cinemaNow, TaskScheduler2.INSTANCE.getCache().getCurrentProgram(cinemaPlus).title);
        EpgRecord film = TaskScheduler2.INSTANCE.getIoTasks().findProgram(cinemaPlus, System.currentTimeMillis(), false);
        assertEquals(1999, film.ageRating); // the year and the age rating (12+) come back from the store each in its own field
        assertEquals(12, film.rank);
        // Asks for the one programme after now.
        List<EpgRecord> next = TaskScheduler2.INSTANCE.getIoTasks().upcoming(firstTest, 1, System.currentTimeMillis());
        assertEquals(firstNext, next.get(0).title);

        // the TV guide: First Test's row (and Cinema Plus's) holds its programmes at their times; focus shows the description
        // The rows' loads wait until the dialog's window is attached, as the main thread's layout barrier
        // makes them wait on a device (Robolectric's paused looper has no such barrier).
        java.util.concurrent.CountDownLatch attached = new java.util.concurrent.CountDownLatch(1);
        // The gate's single thread first blocks on the latch, so every task the dialog queues
        // during setup waits behind it until the window is attached.
        java.util.concurrent.ScheduledThreadPoolExecutor appExecutor = TaskScheduler2.executor;
        java.util.concurrent.ScheduledThreadPoolExecutor gate = new java.util.concurrent.ScheduledThreadPoolExecutor(1);
        gate.execute(() -> { try { attached.await(); } catch (InterruptedException e) { } });
        TaskScheduler2.executor = gate;
        TvGuideDialog guide = new TvGuideDialog(false, TaskScheduler2.INSTANCE.getCache().getAllCategory(), (channel, tag) -> kotlin.Unit.INSTANCE);
        try {
            guide.setupDialog(activity);
        } finally {
            // Restored in finally, so a failing setup can't leave the gate in place for later
            // code.
            TaskScheduler2.executor = appExecutor;
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        attached.countDown();
        // shutdown still runs the tasks already queued, then ends the gate's thread.
        gate.shutdown();
        View root = guide.getDialog().getWindow().getDecorView();
        RecyclerView row = guideRow(root, "First Test");
        // Waits until the row both has programmes and has laid out views for them.
        waitFor(() -> row.getAdapter().getItemCount() > 0 && row.getChildCount() > 0);
        MediaItem item = ((TvGuideView.ChannelEpgAdapter) row.getAdapter()).items.get(0);
        assertEquals(firstNow, item.title);
        // 14_400_000 ms is four hours; dividing and multiplying by 14400 gives the current block's
        // start in seconds, e.g. 13:30 UTC gives 12:00.
        assertEquals(System.currentTimeMillis() / 14400000L * 14400L, item.getStartMillis() / 1000);
        assertEquals(firstNow, ((TextView) row.getChildAt(0).findViewById(R.id.tv_guide_item_epg_title)).getText().toString());
        // Calls the focus listener directly, as gaining focus would.
        row.getChildAt(0).getOnFocusChangeListener().onFocusChange(row.getChildAt(0), true);
        TextView description = root.findViewById(R.id.tv_guide_desc).findViewById(R.id.description);
        String[] descriptions = {"The night's headlines.", "Weather and traffic.", "Reports from the city.", "Guests in the studio.", "The day in review.", "News before midnight."};
        // The descriptions follow the same hour / 4 slot as the titles.
        waitFor(() -> description.getText().toString().contains(descriptions[hour / 4]));
        RecyclerView byName = guideRow(root, "Cinema Plus"); // matched by display name
        waitFor(() -> byName.getAdapter().getItemCount() > 0);
        assertEquals(cinemaNow, ((TvGuideView.ChannelEpgAdapter) byName.getAdapter()).items.get(0).title);

        // a malformed file, with the server gone: the code's error is logged and the store keeps its programmes
        File bad = new File("target/malformed-guide.xml");
        // The file breaks off inside a title tag, so parsing fails partway through.
        Files.write(bad.toPath(), "<?xml version=\"1.0\"?><tv><channel id=\"first.test\"><display-name>First Test</display-name></channel><programme start=\"2024\"><title>Cut</".getBytes());
        AppSettings.prefs.edit().putString(AppSettings.UserEPG1.key, "file://" + bad.getAbsolutePath()).commit();
        // Cleared so the exception check sees only this run's log entries.
        EpgLoader.getLogQueue().clear();
        new EpgLoadTask(TaskScheduler2.INSTANCE.getIoTasks()).run();
        assertTrue(String.valueOf(EpgLoader.getLogQueue()), EpgLoader.getLogQueue().stream().anyMatch(s -> s.startsWith("EXC:")));
        // Emptying the channel's own list means the current programme can only come from the
        // store.
        firstTest.programs = kotlin.collections.CollectionsKt.emptyList();
        assertEquals(firstNow, TaskScheduler2.INSTANCE.getCache().getCurrentProgram(firstTest).title);
    }
}
