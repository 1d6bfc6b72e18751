/*
 * Opens the channel menu for one channel when clicked, giving the menu a ViewPostLambda that can
 * reload the adapter's items for that channel.
 */
package app.ui;

import android.view.View;

import app.browse.model.Channel;
import app.provider.edit.ProviderManageFragment;

public final class ShowClickListener implements View.OnClickListener {
    public final BrowseAdapter owner;
    public final Channel category;

    public ShowClickListener(BrowseAdapter browseAdapter, Channel channel) {
        this.owner = browseAdapter;
        this.category = channel;
    }

    @Override
    public final void onClick(View view) {
        ProviderManageFragment.Companion.showChannelMenu(this.category, this.owner.activity, new ViewPostLambda(this));
    }
}
