/*
 * Drives MainActivity's main menu through Robolectric against LocalServers with an "_xc" provider
 * logged in as demo. start opens the activity, clears the providers and VOD tree left by earlier
 * tests, and registers the provider. It then loads the channel cache, queues VOD indexing and
 * resumes the activity. The helpers read the list adapter's items as strings, open an item by
 * clicking its row, long-press a row with the D-pad centre key, click dialog entries by their
 * text, and find the next started activity of a class. The tests cover live and archive playback
 * URLs, favourites kept across a restart, renumbering and restricting a channel, and typed and
 * voice search.
 */
package app.browse;

import static stubs.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.browse.model.Channel;
import app.browse.model.MediaItem;
import app.channels.ChannelStore2;
import app.channels.TaskScheduler2;
import app.config.AppSettings;
import stubs.LocalServers;
import studio.daldefen.ottnavigatou.MainActivity;
import studio.daldefen.ottnavigatou.PlayerActivity;
import studio.daldefen.ottnavigatou.R;
import studio.daldefen.ottnavigatou.integration.Providers;

/**
 * The main menu's sections (live, archive, VOD, search, favourites) opened from MainFragment, with a
 * provider of the local server added the way ApplyProviderAction adds it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class MainSectionsTest {
    /**
     * Package-private and set by start; tearDown closes it when a test has started one.
     */
    LocalServers server;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @After
    public void tearDown() {
        if (server != null) server.close();
        app.util2.ItemComparatorsKt.sortMode = 0; // a static the JVM keeps between tests
    }

    void start(String type, String path, String login, String password) throws Exception {
        server = LocalServers.start();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // One idle second lets the activity's own start-up work settle before the providers are
        // replaced.
        idle(1);
        Providers.INSTANCE.setProviders(new ArrayList<>(), null); // the JVM keeps Providers between tests
        TaskScheduler2.INSTANCE.getNetworkTasks().getRootItem().children.clear(); // and the VOD tree of earlier tests' providers
        Providers.Provider provider = new Providers.Provider(type, "Local", server.url(path), login, password, null, null, null);
        provider.setActive(true);
        // updateProvider must report success, and the cache load must succeed with a message
        // callback that returns null.
        assertTrue(Providers.INSTANCE.updateProvider(provider, AppSettings.prefs.getPreferences()));
        assertTrue(TaskScheduler2.INSTANCE.getCache().load(message -> null));
        // Queues the provider for VOD indexing and schedules the alternate I/O tasks. The pause
        // and resume afterwards let the activity refresh its lists with the new provider.
        TaskScheduler2.INSTANCE.getNetworkTasks().enqueueProvider(provider);
        TaskScheduler2.INSTANCE.getIoTasksAlt().scheduleDelayed();
        controller.pause().resume();
        idle(1);
    }

    private static void idle(double seconds) throws InterruptedException {
        // Seconds become milliseconds and the fraction is truncated, so 0.5 gives 500 ms.
        stubs.Ui.idle((long) (seconds * 1000));
    }

    private AbsListView list() {
        return activity.findViewById(R.id.list);
    }

    /**
     * Each adapter item's String.valueOf, such as "CAT'News'" for a category or "CH{City
     * News/News}" for a channel. An absent list gives an empty result, so polling never throws on
     * it.
     */
    List<String> items() {
        List<String> out = new ArrayList<>();
        AbsListView list = list();
        if (list == null) return out;
        for (int i = 0; i < list.getAdapter().getCount(); i++) out.add(String.valueOf(list.getAdapter().getItem(i)));
        return out;
    }

    void menu(int id) throws InterruptedException {
        activity.findViewById(id).performClick();
        idle(1);
    }

    void open(String item) throws InterruptedException {
        // The click targets the child at position minus the first visible position, because the
        // list only has child views for visible rows.
        waitFor(() -> items().contains(item));
        AbsListView list = list();
        int position = items().indexOf(item);
        list.setSelection(position);
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
        idle(1);
    }

    Intent nextStarted(String className) throws InterruptedException {
        Intent[] started = {null};
        waitFor(() -> {
            // Drains started intents until one matches, by component class name or, for intents
            // without a component, by action. Non-matching intents taken along the way are
            // consumed.
            for (Intent next; started[0] == null && (next = shadowOf(activity.getApplication()).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null ? next.getComponent().getClassName().equals(className) : className.equals(next.getAction())) started[0] = next;
            }
            return started[0] != null;
        });
        return started[0];
    }

    @Test
    public void liveListsGroupsAndChannelsAndPlaysAChannel() throws Exception {
        start("_xc", "", "demo", "demo123");
        menu(R.id.menu_live);
        // The server's two categories come first, then the All channels entry.
        assertEquals(Arrays.asList("CAT'News'", "CAT'Movies'", "CAT'All channels'"), items());
        open("CAT'News'");
        // Position 0 holds a null item, so channels start at index 1, which is why item 1 is City
        // News.
        assertEquals(Arrays.asList("null", "CH{City News/News}", "CH{First Test/News}"), items());
        Channel channel = (Channel) list().getAdapter().getItem(1);
        // The live URL is built from the provider's path with the login, the password and the
        // channel's stream number.
        assertEquals(server.url("/live/demo/demo123/2.ts"), Providers.INSTANCE.getInstanceForChannel(channel, true).getStreamUrl(channel));
        open("CH{City News/News}");
        Intent player = nextStarted(PlayerActivity.class.getName());
        assertEquals(channel.getId(), player.getStringExtra("channel"));
        // Live play starts the player in mode 0; the archive test expects mode 1.
        assertEquals(0, player.getIntExtra("mode", -1));
        assertEquals(server.url("/live/demo/demo123/2.ts"), playerUrl(player));
        // with categories turned off the section lists the channels themselves
        AppSettings.prefs.getPreferences().edit().putBoolean(AppSettings.NoCategories.key, true).commit();
        menu(R.id.menu_live);
        assertTrue(items().toString(), items().containsAll(Arrays.asList("CH{City News/News}", "CH{First Test/News}")));
    }

    @Test
    public void aChannelMarkedFavouriteIsListedAmongFavourites() throws Exception {
        start("_xc", "", "demo", "demo123");
        menu(R.id.menu_live);
        open("CAT'News'");
        // Position 2 is First Test, which afterwards is the only channel in the favourites
        // category.
        longPress(2);
        click(ShadowDialog.getLatestDialog(), activity.getString(R.string.player_menu_favorite_on_details));
        idle(1);
        menu(R.id.menu_live);
        open("CAT'" + activity.getString(R.string.category_by_favorite) + "'");
        assertEquals(Arrays.asList("null", "CH{First Test/News}"), items());
        String id = ((Channel) list().getAdapter().getItem(1)).getId();
        menu(R.id.menu_exit); // the app's exit: it marks itself for reload and finishes
        activity = Robolectric.buildActivity(MainActivity.class).setup().get(); // opened again
        idle(1);
        ChannelStore2 restarted = new ChannelStore2(); // a restart's store, read from the database
        // The new store shares TaskScheduler2's executor, so execute reads the favourites from the
        // database the way a fresh start would.
        restarted.executor = TaskScheduler2.executor;
        restarted.execute();
        assertTrue(restarted.isFavorite(id));
    }

    /** Long-press on a channel (ProviderManageFragment's sheet): renumber, restrict and allow (hiding is a premium item); number sort follows the number. */
    @Test
    public void aChannelsLongPressMenuRenumbersAndRestrictsIt() throws Exception {
        AppSettings.prefs.edit().putString("channel_sort_mode", "3").commit(); // sort by number, read as the app starts
        start("_xc", "", "demo", "demo123");
        menu(R.id.menu_live);
        open("CAT'News'");
        assertEquals(Arrays.asList("null", "CH{First Test/News}", "CH{City News/News}"), items()); // by playlist number
        longPress(1);
        click(ShadowDialog.getLatestDialog(), activity.getString(R.string.ch_opt_change_number));
        idle(0.5);
        androidx.appcompat.app.AlertDialog input = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) input.findViewById(R.id.entry)).setText("9");
        input.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle(1);
        menu(R.id.menu_live);
        open("CAT'News'");
        // With number 9, First Test now sorts after City News.
        assertEquals(Arrays.asList("null", "CH{City News/News}", "CH{First Test/News}"), items());
        longPress(2);
        Channel channel = (Channel) list().getAdapter().getItem(2);
        // The sheet for the renumbered channel must show "#9" before restrict is clicked, so the
        // number has been saved.
        waitFor(() -> stubs.Ui.texts(ShadowDialog.getLatestDialog()).contains("#9"));
        click(ShadowDialog.getLatestDialog(), activity.getString(R.string.ch_man_restrict_access));
        waitFor(() -> Boolean.TRUE.equals(TaskScheduler2.INSTANCE.getAnalyticsTasks().getMeta(channel).getRestricted())); // the sheet heads with access_restricted
        longPress(2);
        click(ShadowDialog.getLatestDialog(), activity.getString(R.string.ch_man_allow_access)); // the JVM keeps the meta for the next tests
        // Allowing access clears the flag back to null, not to false.
        waitFor(() -> TaskScheduler2.INSTANCE.getAnalyticsTasks().getMeta(channel).getRestricted() == null);
    }

    private void longPress(int position) throws InterruptedException {
        list().setSelection(position);
        long down = SystemClock.uptimeMillis();
        // A single ACTION_UP whose event time is 600 ms after its down time counts as a held D-pad
        // centre press and opens the channel's sheet.
        list().dispatchKeyEvent(new KeyEvent(down, down + 600, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER, 0));
        idle(0.5);
    }

    @Test
    public void archiveListsTheCatchUpChannelAndPlaysAPastProgramme() throws Exception {
        start("_xc", "", "demo", "demo123");
        loadGuide();
        menu(R.id.menu_archive);
        open("CAT'News'");
        // Only First Test is listed in the archive, so it is the only channel with catch-up.
        assertEquals(Arrays.asList("null", "CH{First Test/News}"), items());
        open("CH{First Test/News}");
        // Archive shows render as SHOW{3/title minutes}; each programme is four hours long, 240
        // minutes.
        assertTrue(items().toString(), items().containsAll(Arrays.asList("SHOW{3/Night News 240m}", "SHOW{3/Noon Talk 240m}", "SHOW{3/Late Edition 240m}")));
        MediaItem show = (MediaItem) list().getAdapter().getItem(items().indexOf("SHOW{3/Noon Talk 240m}"));
        // The chosen programme has already ended, so it plays as a past recording.
        assertTrue(show.getEndMillis() <= System.currentTimeMillis());
        open("SHOW{3/Noon Talk 240m}");
        Intent player = nextStarted(PlayerActivity.class.getName());
        // Mode 1 starts archive play, and the show itself travels as a serialized extra.
        assertEquals(1, player.getIntExtra("mode", -1));
        assertEquals(show, player.getSerializableExtra("show"));
        String start = app.util2.TimeUtils.formatWithZone(show.getStartMillis(), "UTC"); // the server's timezone
        // The timeshift URL carries the username, the password, stream 1, the URI-encoded start
        // and a duration of 240 minutes.
        assertEquals(server.url("/streaming/timeshift.php?username=demo&password=demo123&stream=1&start=" + android.net.Uri.encode(start) + "&duration=240"), playerUrl(player));
    }

    /** The URL the player opens for the intent, as startPlayback resolves it after the signing check. */
    private static String playerUrl(Intent intent) {
        // Only create() runs; the URL is resolved from the player's state without moving further
        // through the lifecycle.
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, intent).create().get();
        return player.getVideoPlayer().resolveUrl(player.getState());
    }

    @Test
    public void aTypedSearchFindsAChannelAndAProgrammeAndSaysWhenNothingMatches() throws Exception {
        start("_xc", "", "demo", "demo123");
        loadGuide();
        typedSearch("test");
        // "test" matches First Test by part of its name and nothing else.
        waitFor(() -> items().equals(Arrays.asList("CH{First Test/News}")));
        String[] programme = programmeOffAirNow();
        typedSearch(programme[0]);
        waitFor(() -> items().equals(Arrays.asList("SHOW{3/" + programme[1] + " 240m}")));
        ShadowToast.reset();
        typedSearch("zzz");
        // A query with no match leaves the list empty straight away; the toast saying so is then
        // awaited on its own.
        assertEquals(Arrays.asList(), items());
        waitFor(() -> ShadowToast.showedToast(activity.getString(R.string.future_show_sheet_search_none)));
    }

    private void typedSearch(String query) throws InterruptedException {
        menu(R.id.menu_search);
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.entry)).setText(query);
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle(1);
    }

    @Test
    public void searchFindsAChannelAndAProgrammeByPartOfTheirNameAndSaysWhenNothingMatches() throws Exception {
        start("_xc", "", "demo", "demo123");
        loadGuide();
        // The first result, "zzz", matches nothing, yet First Test is listed, so the search also
        // tries a later speech result.
        voiceSearch("zzz", "test");
        waitFor(() -> items().equals(Arrays.asList("CH{First Test/News}")));
        String[] programme = programmeOffAirNow();
        voiceSearch(programme[0]);
        waitFor(() -> items().equals(Arrays.asList("SHOW{3/" + programme[1] + " 240m}")));
        ShadowToast.reset();
        voiceSearch("zzz");
        assertEquals(Arrays.asList(), items());
        waitFor(() -> ShadowToast.showedToast(activity.getString(R.string.future_show_sheet_search_none)));
    }

    /** A search term and its programme of First Test; the programme on air now (12:00-16:00 UTC for Noon Talk) would find its channel too. */
    private static String[] programmeOffAirNow() {
        int hour = java.time.LocalTime.now(java.time.ZoneOffset.UTC).getHour();
        // For example, at 13:00 UTC "late" searches for Late Edition; at any other hour "noon"
        // searches for Noon Talk.
        return hour >= 12 && hour < 16 ? new String[]{"late", "Late Edition"} : new String[]{"noon", "Noon Talk"};
    }

    /** The provider's guide (the server's xmltv.php) loaded as the app's EpgLoadTask loads it; it rebuilds the archive. */
    private static void loadGuide() throws InterruptedException {
        new app.channels.EpgLoadTask(TaskScheduler2.INSTANCE.getIoTasks()).run();
        // Waits until the archive's map of shows by channel id is filled, which the guide load
        // rebuilds.
        waitFor(() -> !TaskScheduler2.INSTANCE.getCache().archiveState.showsByChannelId.isEmpty());
    }

    private void voiceSearch(String... results) throws InterruptedException {
        // Speech results are handed to onActivityResult with request code 1009 and result -1
        // (Activity.RESULT_OK) under the standard speech RESULTS extra.
        activity.getMainFragment().onActivityResult(1009, -1, new Intent().putStringArrayListExtra("android.speech.extra.RESULTS", new ArrayList<>(Arrays.asList(results))));
        idle(1);
    }

    private static void click(Dialog dialog, String text) {
        assertNotNull(dialog);
        View view = find(dialog.getWindow().getDecorView(), text);
        assertNotNull(text, view);
        // Walks up from the matching text view. If a parent is an AdapterView, that parent gets an
        // item click at the view's position; otherwise the first clickable view on the way up is
        // clicked. If neither is found, the test fails.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> parent = (AdapterView<?>) v.getParent();
                int position = parent.getPositionForView(v);
                parent.performItemClick(v, position, parent.getItemIdAtPosition(position));
                return;
            }
            if (v.isClickable()) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("not clickable: " + text);
    }

    private static View find(View view, String text) {
        // A depth-first search that returns the first TextView whose text equals text exactly.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
