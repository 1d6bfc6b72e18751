package app.browse;

import static org.junit.Assert.assertEquals;
import static stubs.Ui.idle;
import static stubs.Ui.waitFor;

import android.content.DialogInterface;
import android.widget.AbsListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.channels.TaskScheduler2;
import app.channels.VodSyncManager;
import app.config.AppSettings;
import stubs.LocalServers;
import studio.daldefen.ottnavigatou.MainActivity;
import studio.daldefen.ottnavigatou.R;
import studio.daldefen.ottnavigatou.integration.Providers;

/**
 * Each start indexes the provider's films again, twice at once; the media library holds them once and
 * a typed search lists a film once, also after a restart. A class of its own: no earlier test's start indexes here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class LibraryRestartTest {

    @Test
    public void aFilmIsOneSearchHitAfterARestart() throws Exception {
        try (LocalServers server = LocalServers.start()) {
            Providers.Provider provider = new Providers.Provider("_xc", "Local", server.url(""), "demo", "demo123", null, null, null);
            provider.setActive(true);
            Providers.INSTANCE.updateProvider(provider, AppSettings.prefs.getPreferences());
            VodSyncManager library = TaskScheduler2.INSTANCE.getNetworkTasks();
            MainActivity main = null;
            Object before = null;
            for (int start = 0; start < 2; start++) {
                if (main != null) {
                    main.findViewById(R.id.menu_exit).performClick(); // the next start reloads the app's services
                    idle(500);
                }
                main = Robolectric.buildActivity(MainActivity.class).setup().get();
                Object old = before;
                // the start's index runs are over: a new tree, filled, and the app's executor idle, for 2 s on end
                int[] stable = {0};
                waitFor(() -> (stable[0] = library.getRootItem() != old && !library.getRootItem().children.isEmpty()
                        && TaskScheduler2.executor.getActiveCount() == 0 ? stable[0] + 1 : 0) >= 20);
                before = library.getRootItem();
                assertEquals(1, library.getRootItem().children.size());
            }
            main.findViewById(R.id.menu_search).performClick();
            idle(500);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            ((TextView) dialog.findViewById(R.id.entry)).setText("bunny");
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            AbsListView list = main.findViewById(R.id.list);
            waitFor(() -> items(list).equals(Arrays.asList("TreeItem{Show Big Buck Bunny 0 children}")));
        }
    }

    private static List<String> items(AbsListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) out.add(String.valueOf(list.getAdapter().getItem(i)));
        return out;
    }
}
