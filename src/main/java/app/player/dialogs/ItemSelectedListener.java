/*
 * Selection listener that keeps the ChannelBrowseDialog description panel in step with the focused
 * row. A real item is shown when showDescription is set. A null item, an out-of-range position, or
 * no selection refreshes the panel instead.
 */
package app.player.dialogs;

import android.view.View;
import android.widget.AdapterView;

import app.ui.ListArrayAdapter;

public final class ItemSelectedListener implements AdapterView.OnItemSelectedListener {
    public final ChannelBrowseDialog controller;

    public final ListArrayAdapter adapter;

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Object item = null;
        // The adapter must be a ChannelSelectionHandler, or the cast throws. Position -1, or one
        // at or past getCount(), leaves item null and takes the refresh path.
        if (position >= 0 && position < ((ChannelSelectionHandler) this.adapter).getCount())
            item = this.adapter.getItem(position);
        if (item == null) {
            this.controller.getDesc().refreshDescription();
        } else if (this.controller.showDescription) {
            this.controller.getDesc().showItem(item);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        this.controller.getDesc().refreshDescription();
    }

    public ItemSelectedListener(ChannelBrowseDialog controller, ListArrayAdapter adapter) {
        this.controller = controller;
        this.adapter = adapter;
    }
}
