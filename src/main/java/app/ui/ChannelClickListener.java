/*
 * Opens the category menu for a tag when clicked, handing the menu an ItemPostLambda that can
 * later reload the adapter's items for that same tag.
 */
package app.ui;

import android.view.View;

import app.browse.model.Tag;
import app.provider.edit.ProviderManageFragment;

public final class ChannelClickListener implements View.OnClickListener {
    public final BrowseAdapter owner;
    public final Tag item;

    public ChannelClickListener(BrowseAdapter browseAdapter, Tag tag) {
        this.owner = browseAdapter;
        this.item = tag;
    }

    @Override
    public final void onClick(View view) {
        // Special tags get no menu, and the click is ignored.
        if (!this.item.isSpecial()) {
            ProviderManageFragment.Companion.showCategoryMenu(this.item, this.owner.activity, new ItemPostLambda(this));
        }
    }
}
