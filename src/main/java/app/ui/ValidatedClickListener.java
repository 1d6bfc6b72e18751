/*
 * Opens the category menu for a tag that is not special when clicked, using the adapter's activity
 * and no callback, so this listener starts no reload.
 */
package app.ui;

import android.view.View;

import app.browse.model.Tag;
import app.provider.edit.ProviderManageFragment;

public final class ValidatedClickListener implements View.OnClickListener {
    public final BrowseAdapter2 adapter;

    public final Tag item;

    public ValidatedClickListener(BrowseAdapter2 browseFragment2, Tag tag) {
        this.adapter = browseFragment2;
        this.item = tag;
    }

    @Override
    public final void onClick(View view) {
        if (!this.item.isSpecial()) {
            ProviderManageFragment.Companion.showCategoryMenu(this.item, BrowseAdapter2.getActivity(this.adapter), null);
        }
    }
}
