/*
 * Long-press handler for the BrowseWidget list that updates its description panel.
 */
package app.player.dialogs;

import android.view.View;
import android.widget.AdapterView;

import app.ui.ListArrayAdapter;

public final class ItemLongClickListener2 implements AdapterView.OnItemLongClickListener {
    public final BrowseWidget presenter;
    public final ListArrayAdapter adapter;
    
    public ItemLongClickListener2(BrowseWidget presenter, ListArrayAdapter adapter) {
        this.presenter = presenter;
        this.adapter = adapter;
    }
    
    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = adapter.getItem(position);
        // A null item refreshes the description. A real item is shown in the panel only when
        // listFullWidth is set; otherwise nothing changes.
        if (item == null) {
            presenter.getDescription().refreshDescription();
        } else if (presenter.listFullWidth) {
            presenter.getDescription().showItem(item);
        }
        // Returning true in every case consumes the long press, so no regular item click follows
        // it.
        return true;
    }
}
