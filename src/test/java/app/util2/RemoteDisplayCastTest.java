package app.util2;

import static stubs.Ui.idle;
import static stubs.Ui.texts;
import static stubs.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.browse.model.Channel;
import app.channels.TaskScheduler2;
import app.config.AppSettings;
import app.player.dialogs.DisplayListCallback;
import app.player.dialogs.DisplayScanAction;
import app.player.dialogs.PlayerMenuDialog;
import studio.daldefen.ottnavigatou.MainActivity;
import studio.daldefen.ottnavigatou.PlayerActivity;
import studio.daldefen.ottnavigatou.R;
import studio.daldefen.ottnavigatou.integration.Providers;
import stubs.DlnaServers;
import stubs.LocalServers;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class RemoteDisplayCastTest {

    @Test
    public void castingAChannelSendsItsStreamToTheLocalRendererAndPlays() throws Exception {
        try (LocalServers server = LocalServers.start(); DlnaServers renderer = DlnaServers.renderer()) {
            org.robolectric.android.controller.ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
            idle(100);
            // Clears the provider list, so the provider added next is the only one whose channels
            // load.
            Providers.INSTANCE.setProviders(new ArrayList<>(), null);
            Providers.Provider provider = new Providers.Provider("_xc", "Local", server.url(""), "demo", "demo123", null, null, null);
            provider.setActive(true);
            // updateProvider saves the provider into the app preferences and must report success.
            assertTrue(Providers.INSTANCE.updateProvider(provider, AppSettings.prefs.getPreferences()));
            // The channel cache must load; the callback answers null to every message it is given.
            assertTrue(TaskScheduler2.INSTANCE.getCache().load(message -> null));
            TaskScheduler2.INSTANCE.getIoTasksAlt().scheduleDelayed();
            main.pause().resume();
            // Ui.waitFor idles the looper in 100 ms steps until the "all" category holds channels,
            // failing after about 30 s.
            waitFor(() -> !TaskScheduler2.INSTANCE.getCache().filterChannels(TaskScheduler2.INSTANCE.getCache().getAllCategory()).isEmpty());
            Channel channel = TaskScheduler2.INSTANCE.getCache().filterChannels(TaskScheduler2.INSTANCE.getCache().getAllCategory()).get(0);
            // Only create() is run, which is enough to give PlayerMenuDialog the player's state;
            // the channel is passed by id.
            PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class,
                    new Intent().putExtra("channel", channel.getId())).create().get();
            PlayerMenuDialog menu = new PlayerMenuDialog(player.getState());

            // the player menu's "cast" asks for premium, which the unpaid store stand-in never grants
            new DisplayScanAction(menu).invoke();
            idle(100);
            // Without premium, invoking the scan action shows only this toast.
            assertTrue(ShadowToast.showedToast(player.getString(R.string.feature_requires_premium)));

            // what withPremium schedules for a premium user: the renderer search, then its list
            TaskScheduler2.scheduleDelayedDefault(TaskScheduler2.INSTANCE, null, new DiscoveryTask(new DisplayListCallback(new DisplayScanAction(menu))), 1);
            waitFor(() -> ShadowDialog.getLatestDialog() != null && texts(ShadowDialog.getLatestDialog()).contains("Stand-in renderer"));
            Dialog sheet = ShadowDialog.getLatestDialog();
            GridView grid = sheet.findViewById(R.id.bottom_sheet_grid);
            // Scans the grid's child views until one shows the renderer's name; its index is also
            // the item position that is clicked.
            int i = 0;
            while (!texts(grid.getChildAt(i)).contains("Stand-in renderer")) i++;
            grid.performItemClick(grid.getChildAt(i), i, grid.getItemIdAtPosition(i));
            // The expected URL comes from the app's own provider instance; it must lie under the
            // server's /live/demo/demo123/ path.
            String stream = Providers.INSTANCE.getInstanceForChannel(channel, true).getStreamUrl(channel);
            assertTrue(stream, stream.startsWith(server.url("/live/demo/demo123/")));
            // Playback is asynchronous, so the test waits until the renderer has logged a Play
            // action before comparing the full log.
            waitFor(() -> renderer.events().contains("Play "));
            // The renderer must receive an empty SetAVTransportURI first, then one with the
            // stream, then Play with the same stream, in that order.
            assertEquals("[SetAVTransportURI , SetAVTransportURI " + stream + ", Play " + stream + "]", renderer.events());
        }
    }
}
