/*
 * Long-click listener for the ChannelBrowseDialog list that updates the description panel from the
 * pressed row.
 */
package app.player.dialogs;

import android.view.View;
import android.widget.AdapterView;

import app.ui.ListArrayAdapter;

public final class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    public final ChannelBrowseDialog controller;

    public final ListArrayAdapter adapter;

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = this.adapter.getItem(position);
        // When the adapter returns null for the position, the panel is refreshed instead; a
        // non-null item is shown only while showDescription is set.
        if (item == null) {
            this.controller.getDesc().refreshDescription();
        } else if (this.controller.showDescription) {
            this.controller.getDesc().showItem(item);
        }
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }

    public ItemLongClickListener(ChannelBrowseDialog controller, ListArrayAdapter adapter) {
        this.controller = controller;
        this.adapter = adapter;
    }
}
