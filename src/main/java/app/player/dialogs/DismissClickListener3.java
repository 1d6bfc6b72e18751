/*
 * Click listener that dismisses its TvGuideDialog, whatever view was clicked.
 */
package app.player.dialogs;

import android.view.View;

public final class DismissClickListener3 implements View.OnClickListener {
    public final TvGuideDialog owner;

    public DismissClickListener3(TvGuideDialog tvGuideDialog) {
        this.owner = tvGuideDialog;
    }

    @Override
    public final void onClick(View view) {
        this.owner.getDialog().dismiss();
    }
}
