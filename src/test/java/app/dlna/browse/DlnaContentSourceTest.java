/*
 * Drives media-library loading through the settings screen, then browses the result in the main
 * screen's VOD grid, with and without a local media server. reload() opens the configuration
 * activity, presses the library's reload preference and waits for the status dialog to say
 * finished; that text carries the count of top-level items found. The main activity is built only
 * after reload, so its VOD menu reflects what was loaded. mainFragment, titles and click then walk
 * the grid by the TreeNode each row view carries in its tag.
 */
package app.dlna.browse;

import static stubs.Ui.idle;
import static stubs.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.robolectric.shadows.ShadowDialog;

import app.browse.MainFragment;
import app.browse.SettingsFragment;
import studio.daldefen.ottnavigatou.MainActivity;
import app.browse.model.TreeNode;
import studio.daldefen.ottnavigatou.ConfigActivity;
import studio.daldefen.ottnavigatou.R;
import stubs.DlnaServers;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class DlnaContentSourceTest {

    @Test
    public void reloadListsTheLocalServerAndAVideoStartsThePlayerWithItsUrl() throws Exception {
        // try-with-resources closes the server even when an assertion fails, so it cannot stay up
        // into a later test that expects no server.
        try (DlnaServers server = DlnaServers.mediaServer()) {
            assertTrue(reload().contains("\ngot 1 top level items\n"));
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            MainFragment menu = mainFragment(main);
            assertEquals(View.VISIBLE, menu.menuVod.getVisibility());
            menu.menuVod.performClick();
            idle(300);
            GridView grid = main.findViewById(R.id.content).findViewById(R.id.list);
            click(grid, "Stand-in media server");
            // The leading null is a grid child whose tag holds no TreeNode; titles() reports such
            // rows as null so positions still line up.
            assertEquals(Arrays.asList(null, "Films", "Shorts", "Tears of Steel"), titles(grid));
            click(grid, "Films");
            assertEquals(Arrays.asList(null, "Big Buck Bunny", "Sintel"), titles(grid));
            click(grid, "Sintel");
            idle(200);
            Intent play = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, play.getAction());
            // The expected address is built from server.baseUrl(), so it follows whatever address
            // the running server reports.
            assertEquals(server.baseUrl() + "/media/Films/Sintel.txt", play.getDataString());
        }
    }

    @Test
    public void withNoServerTheSourceIsEmpty() throws Exception {
        String log = reload();
        // The whole status log is the failure message, so a wrong count shows what the load
        // actually did.
        assertTrue(log, log.contains("\ngot 0 top level items\n"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With nothing loaded, the VOD entry is hidden instead of leading to an empty grid.
        assertEquals(View.GONE, mainFragment(main).menuVod.getVisibility());
    }

    static MainFragment mainFragment(MainActivity main) throws InterruptedException {
        // Lets pending main-thread work run, so fragments added during setup are in the manager
        // before it is searched.
        idle(300);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainFragment) return (MainFragment) f;
        }
        throw new AssertionError("no MainFragment");
    }

    /** Media library: "Reload the media library", until the status dialog says "finished". */
    static String reload() throws Exception {
        ConfigActivity config = Robolectric.buildActivity(ConfigActivity.class).setup().get();
        config.selectSection(config.getString(R.string.settings_media_library));
        // Runs the posted section change so the library's settings fragment exists before it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        SettingsFragment library = (SettingsFragment) config.getSupportFragmentManager().findFragmentById(R.id.config_fragment);
        library.findPreference("btn_schedule_upnp_vod_load").performClick();
        TextView status = ShadowDialog.getLatestDialog().findViewById(R.id.strings);
        // Polls until the dialog's text contains finished; callers get the full text to check the
        // reported item counts.
        waitFor(() -> status.getText().toString().contains("finished"));
        return status.getText().toString();
    }

    static List<String> titles(GridView grid) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Each row view carries its model object under tag_object; only TreeNode rows give a
            // title, so list index equals child index.
            Object item = grid.getChildAt(i).getTag(R.id.tag_object);
            titles.add(item instanceof TreeNode ? ((TreeNode) item).data.title : null);
        }
        return titles;
    }

    static void click(GridView grid, String title) throws InterruptedException {
        // indexOf takes the first row with that title; a missing title fails with the current
        // titles in the message instead of clicking position -1.
        int i = titles(grid).indexOf(title);
        assertTrue(title + " in " + titles(grid), i >= 0);
        // The item id comes from the adapter, so the click listener gets the same view, position
        // and id a real selection would give.
        grid.performItemClick(grid.getChildAt(i), i, grid.getItemIdAtPosition(i));
        idle(100);
    }
}
