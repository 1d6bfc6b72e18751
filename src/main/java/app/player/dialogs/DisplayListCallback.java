/*
 * Turns a list of found remote displays into a pick-one sheet titled with the Wi-Fi display
 * string, with one row per display.
 */
package app.player.dialogs;

import app.util2.PlayerActions;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import net.mm2d.upnp.Device;
import studio.daldefen.ottnavigatou.R;

public final class DisplayListCallback implements PlayerActions.Listener {
    public final DisplayScanAction owner;

    public void onDisplaysFound(List<PlayerActions.RemoteDisplay> displays) {
        Intrinsics.checkParameterIsNotNull(displays, "displays");
        OptionSheet menu = new OptionSheet(R.string.wifi_display, null);
        // Rows are labelled with the UPnP device's friendly name, so display.device must hold a
        // net.mm2d.upnp Device or the cast fails; an empty list still shows an empty sheet.
        for (PlayerActions.RemoteDisplay display : displays) {
            menu.addItem(null, ((Device) display.device).getFriendlyName(), 0, null, 0, new DisplayConnectAction(this, display), false, false, null, null, null);
        }
        // The sheet is shown over the activity held in the player's playback state.
        menu.show(this.owner.owner.playbackState.activity);
    }

    public DisplayListCallback(DisplayScanAction owner) {
        this.owner = owner;
    }
}
