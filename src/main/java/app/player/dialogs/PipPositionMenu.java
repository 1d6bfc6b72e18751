/*
 * Function0 that opens an OptionSheet titled R.string.change_pip_place, with one item per entry of
 * AppSettings.prefs.pipPositions(). Each entry's integer value is passed to addItem, and the entry
 * whose key equals currentKey is checked. Choosing an item runs a PipPositionSelectAction carrying
 * that map entry.
 */
package app.player.dialogs;

import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

import app.config.AppSettings;
import studio.daldefen.ottnavigatou.R;
import studio.daldefen.ottnavigatou.ui.views.PlayerLayerPiPView;

public final class PipPositionMenu extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final PlayerMenuDialog owner;

    public final String currentKey;

    public final PlayerLayerPiPView pipView;

    public PipPositionMenu(PlayerMenuDialog owner, String currentKey, PlayerLayerPiPView pipView) {
        super(0);
        this.owner = owner;
        this.currentKey = currentKey;
        this.pipView = pipView;
    }

    @Override
    public Object invoke() {
        OptionSheet menu = new OptionSheet(R.string.change_pip_place, null);
        Iterator<Map.Entry<String, Integer>> iterator = AppSettings.prefs.pipPositions().entrySet().iterator();
        // Items appear in the map's iteration order.
        while (iterator.hasNext()) {
            Map.Entry<String, Integer> item = iterator.next();
            int intValue = ((Number) item.getValue()).intValue();
            // Objects.equals tolerates a null currentKey, which then matches no non-null key, so
            // nothing is checked.
            boolean checked = Objects.equals(this.currentKey, item.getKey());
            menu.addItem(null, null, intValue, null, 0, new PipPositionSelectAction(this, item), checked, false, null, null, null);
        }
        menu.show(this.owner.playbackState.activity);
        return kotlin.Unit.INSTANCE;
    }
}
