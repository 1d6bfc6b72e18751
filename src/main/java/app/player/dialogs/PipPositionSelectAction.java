/*
 * Function0 run when a PiP position is chosen. It stores the entry's key as the
 * PictureInPicturePos setting and has the menu's PlayerLayerPiPView update its layout. It then
 * clears PlayerMenuDialog's pip-menu-open flag through setPipMenuOpen.
 */
package app.player.dialogs;

import java.util.Map;

import app.config.AppSettings;

public final class PipPositionSelectAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final PipPositionMenu owner;

    public final Map.Entry entry;

    public PipPositionSelectAction(PipPositionMenu owner, Map.Entry entry) {
        super(0);
        this.owner = owner;
        this.entry = entry;
    }

    @Override
    public Object invoke() {
        AppSettings.prefs.edit().putString(AppSettings.PictureInPicturePos.key, (String) this.entry.getKey()).apply();
        this.owner.pipView.updateLayout();
        PlayerMenuDialog.setPipMenuOpen(this.owner.owner, false);
        return kotlin.Unit.INSTANCE;
    }
}
