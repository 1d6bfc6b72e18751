/*
 * Exercises three settings and guide flows against LocalServers under Robolectric. The first types
 * a guide URL into the EPG #1 slot and checks that it is saved and shown as the summary, then
 * reloads and reads the status window. That window is cancelled, and a second reload from a
 * malformed local file must write only to its own new window. The second saves a playlist URL that
 * carries a login as VOD source #1 and checks the media library tree. The third writes a small
 * XMLTV file and sets a reminder on its upcoming programme in the TV guide. It then advances the
 * main looper minute by minute until the live sheet offers the channel to PlayerActivity.
 */
package app.browse;

import static app.browse.SettingsFragmentTest.click;
import static app.browse.SettingsFragmentTest.clickSheetItem;
import static stubs.Ui.collect;
import static stubs.Ui.idle;
import static stubs.Ui.texts;
import static app.browse.SettingsFragmentTest.open;
import static stubs.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.browse.model.Channel;
import app.browse.model.TreeNode;
import app.channels.EpgLoadTask;
import app.channels.TaskScheduler2;
import app.config.AppSettings;
import app.database.WatchLaterTable;
import studio.daldefen.ottnavigatou.ConfigActivity;
import studio.daldefen.ottnavigatou.MainActivity;
import studio.daldefen.ottnavigatou.MainApplication;
import studio.daldefen.ottnavigatou.PlayerActivity;
import studio.daldefen.ottnavigatou.R;
import stubs.LocalServers;

/** Guide and playlist sources set in the settings, the guide reload button, and a reminder set in the TV guide. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class EpgSettingsTest {
    /**
     * Only the reminder test stores its server here; the other tests hold theirs in
     * try-with-resources locals, so for them tearDown finds null.
     */
    private LocalServers server;

    @After
    public void tearDown() {
        if (server != null) server.close();
    }

    /**
     * Scans every channel the cache returns for filterChannels(null, false, true) and matches on
     * the exact name. If nothing matches, the test fails with the missing name as the message.
     */
    private static Channel find(String name) {
        for (Channel c : TaskScheduler2.INSTANCE.getCache().filterChannels(null, false, true)) {
            if (name.equals(c.name)) return c;
        }
        throw new AssertionError(name);
    }

    @Test
    public void sourceSetInSettingsIsSavedAndTheReloadButtonLoadsTheGuideFromIt() throws Exception {
        // This local variable shadows the field, so the try block, not tearDown, closes this
        // server.
        try (LocalServers server = LocalServers.start()) {
            // The server's provider is loaded with the EpgRereadRate preference given the value
            // "24".
            server.loadXtreamProvider(AppSettings.EpgRereadRate.key, "24");
            ConfigActivity config = Robolectric.buildActivity(ConfigActivity.class).setup().get();
            SettingsFragment epg = open(config, R.string.settings_epg);
            // Picks the first guide slot from the sheet; the text-entry dialog it opens is then
            // the latest dialog.
            clickSheetItem(click(epg.findPreference("btn_edit_epg")), "EPG #1");
            AlertDialog input = (AlertDialog) ShadowDialog.getLatestDialog();
            String url = server.url("/epg/guide.xml.gz");
            ((EditText) input.findViewById(R.id.entry)).setText(url);
            input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle(100);
            // Both the stored setting and the preference summary must show the typed URL once the
            // positive button has been pressed.
            assertEquals(url, AppSettings.UserEPG1.getValue());
            assertEquals(url, epg.findPreference("btn_edit_epg").getSummary().toString());

            clickSheetItem(click(epg.findPreference("btn_schedule_epg_load")), config.getString(R.string.settings_schedule_epg_reload));
            Dialog status = ShadowDialog.getLatestDialog();
            TextView lines = status.findViewById(R.id.strings);
            // The status lines arrive in the background; a line reading "OK" after a newline marks
            // the end of the load.
            waitFor(() -> lines.getText().toString().contains("\nOK"));
            assertTrue(lines.getText().toString(), lines.getText().toString().contains("url is " + url));

            // closed by a touch outside (cancel), the window polls no more: a second reload's window shows its own lines
            status.cancel();
            String closed = lines.getText().toString();
            // A truncated XMLTV document. The window for its load must still begin with "EPG
            // loading started" and name the file URL.
            File bad = new File("target/malformed-settings-guide.xml");
            Files.write(bad.toPath(), "<tv><programme".getBytes());
            // The file URL is written straight to the preferences rather than typed into the
            // dialog, so the next reload reads it.
            AppSettings.prefs.edit().putString(AppSettings.UserEPG1.key, "file://" + bad.getAbsolutePath()).commit();
            clickSheetItem(click(epg.findPreference("btn_schedule_epg_load")), config.getString(R.string.settings_schedule_epg_reload));
            TextView second = ShadowDialog.getLatestDialog().findViewById(R.id.strings);
            waitFor(() -> second.getText().toString().contains("url is file://" + bad.getAbsolutePath()));
            assertTrue(second.getText().toString(), second.getText().toString().startsWith("EPG loading started"));
            // The cancelled first window's text stays exactly as it was while the second load
            // runs, which shows it no longer polls.
            assertEquals(closed, lines.getText().toString());
        }
        // The expected titles cover six four-hour blocks from midnight UTC. The current time in ms
        // / 3,600,000 % 24 gives the UTC hour, and hour / 4 picks the block, so at 13:00 UTC index
        // 3 expects Noon Talk.
        String[] first = {"Night News", "Morning Show", "Day Report", "Noon Talk", "Evening News", "Late Edition"};
        int hour = (int) (System.currentTimeMillis() / 3600000L % 24);
        assertEquals(first[hour / 4], TaskScheduler2.INSTANCE.getCache().getCurrentProgram(find("First Test")).title);
    }

    @Test
    public void playlistSourceSetInTheMediaLibrarySettingsIsSavedAndIndexed() throws Exception {
        ConfigActivity config = Robolectric.buildActivity(ConfigActivity.class).setup().get();
        try (LocalServers server = LocalServers.start()) {
            SettingsFragment library = open(config, R.string.settings_media_library);
            clickSheetItem(click(library.findPreference("btn_edit_vod")), "M3U Source #1");
            AlertDialog input = (AlertDialog) ShadowDialog.getLatestDialog();
            String url = server.url("/hi/demo/demo123/vodall.m3u").replace("://", "://demo:demo123@"); // a login in the address goes with the request
            ((EditText) input.findViewById(R.id.entry)).setText(url);
            input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle(100);
            assertEquals(url, AppSettings.VodSource1.getValue());
            // Indexing runs in the background; a first child under the library root shows the
            // playlist has been read.
            waitFor(() -> TaskScheduler2.INSTANCE.getNetworkTasks().getRootItem().children.size() > 0);
        }
        TreeNode root = TaskScheduler2.INSTANCE.getNetworkTasks().getRootItem().children.get(0);
        // The root node is titled vod_root_title_playlist plus " #1", its first folder is Films,
        // and that folder's first item is the film.
        assertEquals(config.getString(R.string.vod_root_title_playlist) + " #1", root.data.title);
        assertEquals("Films", root.children.get(0).data.title);
        assertEquals("Big Buck Bunny", root.children.get(0).children.get(0).data.title);
    }

    @Test
    public void reminderSetInTheTvGuideIsSavedAndOffersTheChannelWhenTheShowStarts() throws Exception {
        // a guide whose next programme on City News (not in the server's own guide) starts a few seconds from now
        long soon = System.currentTimeMillis() / 1000 * 1000 + 20000L;
        // soon is rounded down to whole seconds because the XMLTV times only carry seconds, so the
        // file's times match it exactly. Being 20 s ahead leaves time to set the reminder before
        // Soon Show starts.
        File file = new File("target/reminder-guide.xml");
        Files.write(file.toPath(), ("<tv><channel id=\"city.news\"><display-name>City News</display-name></channel>"
                + programme(soon - 3600000L, soon, "Now Show") + programme(soon, soon + 3600000L, "Soon Show") + "</tv>").getBytes());
        server = LocalServers.start(); // open for the whole test: the app's background load fetches the channels again
        // UserEPG1 points at the local file, so City News and its two programmes enter the guide
        // alongside the server's data.
        server.loadXtreamProvider(AppSettings.UserEPG1.key, "file://" + file.getAbsolutePath());
        // The guide load runs on the test thread and finishes before the main screen opens.
        new EpgLoadTask(TaskScheduler2.INSTANCE.getIoTasks()).run();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(300);
        MainFragment menu = null;
        // Picks the MainFragment from the activity's fragments; menu stays null if there is none.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof MainFragment) menu = (MainFragment) f;
        // the menu shows the guide to premium users only: begin behind that check, with the menu's own listener
        new TvGuideClickListener(menu).onClick(menu.menuTvGuide);
        Dialog guide = ShadowDialog.getLatestDialog();
        // picking the category again (the guide's selector) fills the rows now that the window is attached
        TextView selector = guide.findViewById(R.id.tv_guide_category_selection);
        String name = selector.getText().toString();
        // The category sheet may not be open yet, so each poll clicks the selector until the
        // sheet's grid has at least one row.
        waitFor(() -> {
            if (ShadowDialog.getLatestDialog().findViewById(R.id.bottom_sheet_grid) == null) selector.performClick();
            ViewGroup grid = ShadowDialog.getLatestDialog().findViewById(R.id.bottom_sheet_grid);
            return grid != null && grid.getChildCount() > 0;
        });
        // The current category is listed in the sheet with a check mark and a space (U+2713) in
        // front of its name.
        clickSheetItem(ShadowDialog.getLatestDialog(), "\u2713 " + name);
        ViewGroup list = guide.findViewById(R.id.tv_guide_list);
        waitFor(() -> texts(list).stream().anyMatch(t -> t.startsWith("City News")));
        // Walks the guide rows until one's title starts with City News. The earlier wait has
        // already shown that such a row is listed.
        int row = 0;
        while (!((TextView) list.getChildAt(row).findViewById(R.id.tv_guide_item_title)).getText().toString().startsWith("City News")) row++;
        RecyclerView items = list.getChildAt(row).findViewById(R.id.tv_guide_item_items);
        // Item 0 is the programme on air (Now Show) and item 1 the next one, Soon Show, which gets
        // the reminder.
        waitFor(() -> items.getChildCount() > 1);
        items.getChildAt(1).performClick();
        idle(100);
        clickSheetItem(ShadowDialog.getLatestDialog(), main.getString(R.string.future_show_sheet_add_wl_title));
        // The reminder is stored in the watch-later table under the programme's guide title.
        assertEquals("Soon Show", WatchLaterTable.loadWatchLater(MainApplication.accessors.getDatabase().getReadableDatabase()).get(0).epg.title);

        // the main screen's check (each minute) offers the channel once the show has started
        for (int i = 0; i < 40 && !main.getString(R.string.notify_live_sheet_title).equals(sheetTitle()); i++) {
            // Each pass sleeps half a second for background work and then advances the main looper
            // by a minute so the minute check runs. Forty passes cover 40 simulated minutes, well
            // past a start only 20 s away.
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        }
        assertEquals(main.getString(R.string.notify_live_sheet_title), sheetTitle());
        List<String> texts = new ArrayList<>();
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.contains("Soon Show"));
        clickSheetItem(ShadowDialog.getLatestDialog(), main.getString(R.string.notify_live_sheet_text));
        // Clicking the sheet's text item must start PlayerActivity with City News's id in the
        // channel extra.
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(find("City News").id, String.valueOf(play.getExtras().get("channel")));
    }

    private static String sheetTitle() {
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.bottom_sheet_title);
        // Returns null when the latest dialog has no bottom sheet title, so the waiting loop
        // carries on.
        return title == null ? null : title.getText().toString();
    }

    private static String programme(long start, long stop, String title) {
        // XMLTV-style timestamps: yyyyMMddHHmmss followed by the zone offset. Because the
        // formatter uses UTC, the offset is always +0000.
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss Z", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return "<programme start=\"" + f.format(start) + "\" stop=\"" + f.format(stop) + "\" channel=\"city.news\"><title>"
                + title + "</title><desc>About " + title + ".</desc></programme>";
    }
}
