/*
 * Click listener that dismisses the PlayerMenuDialog's dialog when its view is clicked.
 */
package app.player.dialogs;

import android.view.View;

public final class MenuDismissClickListener implements View.OnClickListener {
    public final PlayerMenuDialog owner;

    public MenuDismissClickListener(PlayerMenuDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        this.owner.getDialog().dismiss();
    }
}
