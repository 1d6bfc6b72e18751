/*
 * Turns a click on any view into adapter.onItemClick with two null arguments and two zeros; the
 * clicked view is never used.
 */
package app.ui;

import android.view.View;

public final class ItemClickListenerD implements View.OnClickListener {
    public final BrowseAdapter2 adapter;

    public ItemClickListenerD(BrowseAdapter2 browseFragment2) {
        this.adapter = browseFragment2;
    }

    @Override
    public final void onClick(View view) {
        this.adapter.onItemClick(null, null, 0, 0);
    }
}
