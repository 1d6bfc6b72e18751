/*
 * Click listener that forwards every click to the adapter's onItemClick, with null views, position
 * 0 and id 0, whatever view was clicked.
 */
package app.ui;

import android.view.View;

public final class ClickForwarder implements View.OnClickListener {

    public final BrowseAdapter target;


    //region Dynamic

    public ClickForwarder(BrowseAdapter adapter) {
        super();
        this.target = adapter;
    }

    //endregion


    //region View.OnClickListener implementation

    @Override
    public final void onClick(View view) {
        target.onItemClick(null, null, 0, 0L);
    }

    //endregion
}
