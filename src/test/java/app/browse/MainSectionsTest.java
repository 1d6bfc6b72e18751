package app.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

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
    private LocalServers server;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @After
    public void tearDown() {
        if (server != null) server.close();
    }

    private void start(String type, String path, String login, String password) throws Exception {
        server = LocalServers.start();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle(1);
        Providers.INSTANCE.setProviders(new ArrayList<>(), null); // the JVM keeps Providers between tests
        Providers.Provider provider = new Providers.Provider(type, "Local", server.url(path), login, password, null, null, null);
        provider.setActive(true);
        assertTrue(Providers.INSTANCE.updateProvider(provider, AppSettings.prefs.getPreferences()));
        assertTrue(TaskScheduler2.INSTANCE.getCache().load(message -> null));
        TaskScheduler2.INSTANCE.getNetworkTasks().enqueueProvider(provider);
        TaskScheduler2.INSTANCE.getIoTasksAlt().scheduleDelayed();
        controller.pause().resume();
        idle(1);
    }

    private static void idle(double seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) idle(0.1);
        assertTrue("timed out", done.getAsBoolean());
    }


    private AbsListView list() {
        return activity.findViewById(R.id.list);
    }

    private List<String> items() {
        List<String> out = new ArrayList<>();
        AbsListView list = list();
        if (list == null) return out;
        for (int i = 0; i < list.getAdapter().getCount(); i++) out.add(String.valueOf(list.getAdapter().getItem(i)));
        return out;
    }

    private void menu(int id) throws InterruptedException {
        activity.findViewById(id).performClick();
        idle(1);
    }

    private void open(String item) throws InterruptedException {
        waitFor(() -> items().contains(item));
        AbsListView list = list();
        int position = items().indexOf(item);
        list.setSelection(position);
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
        idle(1);
    }

    private Intent nextStarted(String className) {
        Intent next;
        while ((next = shadowOf(activity.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null ? next.getComponent().getClassName().equals(className) : className.equals(next.getAction())) return next;
        }
        throw new AssertionError("not started: " + className);
    }

    @Test
    public void liveListsGroupsAndChannelsAndPlaysAChannel() throws Exception {
        start("_xc", "", "demo", "demo123");
        menu(R.id.menu_live);
        assertEquals(Arrays.asList("CAT'News'", "CAT'Movies'", "CAT'All channels'"), items());
        open("CAT'News'");
        assertEquals(Arrays.asList("null", "CH{City News/News}", "CH{First Test/News}"), items());
        Channel channel = (Channel) list().getAdapter().getItem(1);
        assertEquals(server.url("/live/demo/demo123/2.ts"), Providers.INSTANCE.getInstanceForChannel(channel, true).getStreamUrl(channel));
        open("CH{City News/News}");
        Intent player = nextStarted(PlayerActivity.class.getName());
        assertEquals(channel.getId(), player.getStringExtra("channel"));
        assertEquals(0, player.getIntExtra("mode", -1));
    }

    @Test
    public void vodListsTheProvidersFilmsAndSeriesAndOpensAFilm() throws Exception {
        start("_xc", "", "demo", "demo123");
        menu(R.id.menu_vod);
        open("TreeItem{Group Provider Local 3 children}");
        assertEquals(Arrays.asList("null", "TreeItem{Group Recently added 1 children}", "TreeItem{Group Series 1 children}", "TreeItem{Group Video 1 children}"), items());
        open("TreeItem{Group Series 1 children}");
        open("TreeItem{Group Shows 1 children}");
        assertTrue(items().toString(), items().get(1).contains("Stub Stories"));
        menu(R.id.menu_vod);
        open("TreeItem{Group Provider Local 3 children}");
        open("TreeItem{Group Recently added 1 children}");
        open("TreeItem{Show Big Buck Bunny 0 children}");
        Intent view = nextStarted(Intent.ACTION_VIEW);
        assertTrue(view.getDataString(), view.getDataString().startsWith(server.url("/movie/demo/demo123/101.")));
    }

    @Test
    public void aChannelMarkedFavouriteIsListedAmongFavourites() throws Exception {
        start("_xc", "", "demo", "demo123");
        menu(R.id.menu_live);
        open("CAT'News'");
        AbsListView list = list();
        list.setSelection(2);
        long down = SystemClock.uptimeMillis();
        list.dispatchKeyEvent(new KeyEvent(down, down + 600, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER, 0));
        idle(0.5);
        click(ShadowDialog.getLatestDialog(), activity.getString(R.string.player_menu_favorite_on_details));
        idle(1);
        menu(R.id.menu_live);
        open("CAT'" + activity.getString(R.string.category_by_favorite) + "'");
        assertEquals(Arrays.asList("null", "CH{First Test/News}"), items());
    }

    private static void click(Dialog dialog, String text) {
        assertNotNull(dialog);
        View view = find(dialog.getWindow().getDecorView(), text);
        assertNotNull(text, view);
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
