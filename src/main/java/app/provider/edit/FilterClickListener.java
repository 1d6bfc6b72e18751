/*
 * Click listener that replaces the manage adapter's items with the categories read from the shared
 * ChannelStore cache.
 */
package app.provider.edit;

import android.view.View;

import app.channels.ChannelStore;
import app.channels.TaskScheduler2;

public final class FilterClickListener implements View.OnClickListener {
    public final ProviderManageFragment.ManageAdapter listener;

    public FilterClickListener(ProviderManageFragment.ManageAdapter manageAdapter) {
        this.listener = manageAdapter;
    }

    @Override
    public final void onClick(View view) {
        // The arguments (false, true, 1) match MoveChannelLambda's category list, not the (false,
        // false, 3) used by CategoryPickClickListener.
        this.listener.setItems(ChannelStore.getCategories(TaskScheduler2.INSTANCE.getCache(), false, true, 1));
    }
}
