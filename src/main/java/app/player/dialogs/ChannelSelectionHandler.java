/*
 * BrowseAdapter for the ChannelBrowseDialog list whose playChannel override does not play the
 * channel itself. It closes the dialog and passes the channel to the dialog's onSelected callback,
 * and the filter argument has no effect.
 */
package app.player.dialogs;

import android.app.Activity;
import android.widget.AbsListView;

import app.browse.model.Channel;
import app.ui.Breadcrumbs;
import app.ui.BrowseAdapter;

public final class ChannelSelectionHandler extends BrowseAdapter {
    public final ChannelBrowseDialog controller;

    @Override
    public void playChannel(Channel channel, Breadcrumbs filter) {
        // The dialog is dismissed before onSelected runs, so the callback starts with the browse
        // dialog already closed.
        this.controller.getDialog().dismiss();
        this.controller.onSelected.invoke(channel);
    }

    public ChannelSelectionHandler(ChannelBrowseDialog controller, Activity activity, Activity activity1, AbsListView listView, kotlin.jvm.functions.Function0 onClickListener) {
        super(activity1, listView, onClickListener);
        this.controller = controller;
    }
}
