/*
 * Key listener that stamps PlayerMenuDialog's last key time on every down or up of a key in
 * KeyCodes.dpadKeys. It always returns false, so the view still handles the key.
 */
package app.player.dialogs;

import android.view.KeyEvent;
import android.view.View;

import app.util2.KeyCodes;

public final class KeyActivityListener implements View.OnKeyListener {
    public final PlayerMenuDialog owner;

    public KeyActivityListener(PlayerMenuDialog owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if (KeyCodes.dpadKeys.contains(keyCode))
            PlayerMenuDialog.setLastKeyTime(this.owner, System.currentTimeMillis());
        return false;
    }
}
