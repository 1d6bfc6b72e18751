/*
 * Three-argument handler that forwards the fragment list's current selection to
 * BrowseAdapter2.onItemClick, then returns a Boolean telling whether it did. The first argument is
 * ignored, and the second and third must be non-null. The handler reads the selection, view,
 * position and id from the fragment's own list view and adapter, not from the passed arguments.
 */
package app.browse;

import android.widget.AbsListView;
import android.widget.Adapter;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import app.browse.model.CategoryEntry;
import app.browse.model.Channel;
import app.browse.model.Tag;
import app.ui.BrowseAdapter2;

public final class ListItemClickHandler2 extends Lambda implements Function3 {
    public final BrowseFragment $playerHolder;

    public ListItemClickHandler2(BrowseFragment browseFragment) {
        super(3);
        this.$playerHolder = browseFragment;
    }

    @Override
    public Object invoke(Object o, Object o1, Object o2) {
        AbsListView absListView = (AbsListView) o1;
        Adapter adapter = (Adapter) o2;
        // Null list or adapter arguments throw through the Kotlin parameter checks. Past these
        // checks the arguments are not used.
        if (absListView == null) {
            Intrinsics.checkParameterIsNotNull(absListView, "<anonymous parameter 1>");
            throw null;
        }
        if (adapter == null) {
            Intrinsics.checkParameterIsNotNull(adapter, "<anonymous parameter 2>");
            throw null;
        }
        // The selection comes from the fragment's list view, whatever list was passed in.
        Object selectedItem = this.$playerHolder.getListView().getSelectedItem();
        String str = ((BrowseAdapter2) this.$playerHolder.getAdapter()).getSourceId();
        boolean handled = false;
        // Only tags and channels without a source or target are clicked through
        if (str == null
                && !(selectedItem instanceof CategoryEntry && ((CategoryEntry) selectedItem).getSingleMediaItem() != null)
                && (selectedItem instanceof Tag || selectedItem instanceof Channel)) {
            ((BrowseAdapter2) this.$playerHolder.getAdapter())
                    .onItemClick(this.$playerHolder.getListView(), this.$playerHolder.getListView().getSelectedView(),
                            this.$playerHolder.getListView().getSelectedItemPosition(),
                            this.$playerHolder.getListView().getSelectedItemId());
            // True tells the caller the click was consumed. A set source id, a CategoryEntry with
            // a single media item, or an item that is neither Tag nor Channel all leave this
            // false, and nothing is clicked.
            handled = true;
        }
        // Returned as a boxed Boolean, since invoke returns Object.
        return handled;
    }
}
