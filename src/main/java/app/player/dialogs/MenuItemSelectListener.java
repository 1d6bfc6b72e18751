/*
 * Selection listener for the browse list. It refreshes the BrowseWidget's description when nothing
 * valid is selected, and shows the selected item in it only when the list is full width.
 */
package app.player.dialogs;

import android.view.View;
import android.widget.AdapterView;

import app.ui.ListArrayAdapter;

public final class MenuItemSelectListener implements AdapterView.OnItemSelectedListener {
    public final BrowseWidget browseWidget;
    public final ListArrayAdapter adapter;

    public MenuItemSelectListener(BrowseWidget browseWidget, ListArrayAdapter listArrayAdapter) {
        this.browseWidget = browseWidget;
        this.adapter = listArrayAdapter;
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        if (adapterView == null) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(adapterView, "parent");
            throw null;
        }
        this.browseWidget.getDescription().refreshDescription();
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
        Object obj = null;
        if (adapterView == null) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(adapterView, "parent");
            throw null;
        }
        // Positions outside 0 to count−1 count as no item. Example: position −1,
        // AdapterView.INVALID_POSITION, leaves obj null and refreshes the description.
        if (i >= 0 && i < this.adapter.getCount()) {
            obj = this.adapter.getItem(i);
        }
        if (obj == null) {
            this.browseWidget.getDescription().refreshDescription();
        } else if (this.browseWidget.listFullWidth) {
            this.browseWidget.getDescription().showItem(obj);
        }
    }
}
