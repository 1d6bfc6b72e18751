/*
 * Closes the number input dialog when the view it is attached to, the click catcher area, is
 * tapped.
 */
package app.player.dialogs;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    public final NumberInputDialog owner;

    public DismissClickListener(NumberInputDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        this.owner.getDialog().dismiss();
    }
}
