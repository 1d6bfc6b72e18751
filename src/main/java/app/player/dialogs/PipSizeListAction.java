/*
 * Opens a sheet of picture-in-picture sizes read from the settings, marking the entry whose key
 * equals the key given at construction; choosing a row runs PipSizeSelected with that entry, and
 * through this action, the PiP view.
 */
package app.player.dialogs;

import app.config.AppSettings;
import java.util.Map;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import studio.daldefen.ottnavigatou.R;
import studio.daldefen.ottnavigatou.ui.views.PlayerLayerPiPView;

public final class PipSizeListAction extends Lambda implements Function0 {
    public final String currentKey;
    /**
     * Kept so PipSizeSelected can relayout this view once a size is chosen.
     */
    public final PlayerLayerPiPView pipView;
    public final PlayerMenuDialog owner;

    public PipSizeListAction(PlayerMenuDialog owner, String currentKey, PlayerLayerPiPView pipView) {
        super(0);
        this.owner = owner;
        this.currentKey = currentKey;
        this.pipView = pipView;
    }

    @Override
    public Object invoke() {
        OptionSheet menu = new OptionSheet(R.string.change_pip_size, null);
        for (Map.Entry<String, String> entry : AppSettings.prefs.pipSizeOptions().entrySet()) {
            // Each entry maps a stored key to the text shown for it; the text labels the row,
            // while the key is what gets saved.
            String value = entry.getValue();
            boolean selected = Intrinsics.areEqual((Object) this.currentKey, (Object) (String) entry.getKey());
            menu.addItem(null, value, 0, null, 0, new PipSizeSelected(this, entry), selected, false, null, null, null);
        }
        menu.show(this.owner.playbackState.activity);
        return Unit.INSTANCE;
    }
}
