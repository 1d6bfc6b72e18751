/*
 * Opens the channel menu for one category when its view is clicked, using the activity of the
 * adapter that created this listener.
 */
package app.ui;

import android.view.View;

import app.browse.model.Channel;
import app.provider.edit.ProviderManageFragment;

public final class CategoryClickListener implements View.OnClickListener {
    public final BrowseAdapter2 adapter;

    public final Channel category;

    public CategoryClickListener(BrowseAdapter2 browseFragment2, Channel category) {
        this.adapter = browseFragment2;
        this.category = category;
    }

    @Override
    public final void onClick(View view) {
        // No callback is passed, so this listener starts no list reload; the final 4 is forwarded
        // exactly as given.
        ProviderManageFragment.Companion2.showChannelMenu(ProviderManageFragment.Companion, category, BrowseAdapter2.getActivity(this.adapter), null, 4);
    }
}
