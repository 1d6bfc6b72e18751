/*
 * Click listener that dismisses the ChannelBrowseDialog's dialog when its view is clicked.
 */
package app.player.dialogs;

import android.view.View;

public final class DialogDismissClickListener implements View.OnClickListener {
    public final ChannelBrowseDialog controller;

    public DialogDismissClickListener(ChannelBrowseDialog controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View v) {
        this.controller.getDialog().dismiss();
    }
}
