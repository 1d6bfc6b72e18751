/*
 * Hook for the live list: when the fragment's selected item is a Tag, it replays a click on that
 * position through the fragment's BrowseAdapter and returns true. Otherwise it returns false.
 */
package app.browse;

import android.widget.AbsListView;
import android.widget.Adapter;

import app.browse.model.Tag;
import app.ui.BrowseAdapter;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ListItemClickHandler extends Lambda implements Function3 {
    public final LiveFragment this$0;

    public ListItemClickHandler(LiveFragment liveFragment) {
        super(3);
        this.this$0 = liveFragment;
    }

    @Override
    public Object invoke(Object obj, Object obj1, Object obj2) {
        AbsListView listView = (AbsListView) obj1;
        Adapter adapter = (Adapter) obj2;
        // The list and adapter passed in are only null-checked; the fragment's own list view and
        // adapter do the work.
        if (listView == null) {
            Intrinsics.checkParameterIsNotNull(listView, "lv");
            throw null;
        }
        if (adapter == null) {
            Intrinsics.checkParameterIsNotNull(adapter, "ad");
            throw null;
        }
        boolean z;
        // Works from the current selection, not from a clicked position, so the selection must
        // already be on the tag.
        if (this.this$0.getListView().getSelectedItem() instanceof Tag) {
            ((BrowseAdapter) this.this$0.getAdapter())
                    .onItemClick(this.this$0.getListView(), this.this$0.getListView().getSelectedView(),
                    this.this$0.getListView().getSelectedItemPosition(), this.this$0.getListView().getSelectedItemId());
            z = true;
        } else {
            z = false;
        }
        return Boolean.valueOf(z);
    }
}
