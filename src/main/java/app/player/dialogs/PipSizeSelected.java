/*
 * Saves the chosen size's key under the PictureInPictureSize setting, asks the PiP view to update
 * its layout, and marks the PiP menu closed.
 */
package app.player.dialogs;

import app.config.AppSettings;
import java.util.Map;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class PipSizeSelected extends Lambda implements Function0 {
    public final Map.Entry entry;
    public final PipSizeListAction owner;

    public PipSizeSelected(PipSizeListAction owner, Map.Entry entry) {
        super(0);
        this.owner = owner;
        this.entry = entry;
    }

    @Override
    public Object invoke() {
        // The entry's key is stored, not its display text, which matches how PipSizeListAction
        // compares the current key when marking rows.
        AppSettings.prefs.edit().putString(AppSettings.PictureInPictureSize.key, (String) this.entry.getKey()).apply();
        this.owner.pipView.updateLayout();
        PlayerMenuDialog.setPipMenuOpen(this.owner.owner, false);
        return Unit.INSTANCE;
    }
}
