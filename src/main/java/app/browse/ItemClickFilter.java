/*
 * Three-argument callback for a VodBrowseFragment list. It requires non-null list and adapter
 * arguments, then reads the fragment's selected item. If that item is a TreeNode other than a Show
 * node, it forwards onItemClick with the selected view, position and id to the fragment's
 * BrowseItemAdapter. The Boolean result tells the caller whether that click was forwarded.
 */
package app.browse;

import android.widget.AbsListView;
import android.widget.Adapter;

import app.browse.model.NodeKind;
import app.browse.model.TreeNode;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ItemClickFilter extends Lambda implements Function3 {
    public final VodBrowseFragment owner;

    public ItemClickFilter(VodBrowseFragment vodBrowseFragment) {
        super(3);
        this.owner = vodBrowseFragment;
    }

    @Override
    public Object invoke(Object obj, Object obj2, Object obj3) {
        // The list and adapter arguments are only null-checked; the work uses the fragment's own
        // list view and adapter.
        AbsListView absListView = (AbsListView) obj2;
        Adapter adapter = (Adapter) obj3;
        if (absListView == null) {
            Intrinsics.checkParameterIsNotNull(absListView, "lv");
            throw null;
        } else if (adapter == null) {
            Intrinsics.checkParameterIsNotNull(adapter, "a");
            throw null;
        } else {
            Object selectedItem = this.owner.getListView().getSelectedItem();
            if (!(selectedItem instanceof TreeNode)) {
                selectedItem = null;
            }
            TreeNode treeNode = (TreeNode) selectedItem;
            boolean z = false;
            // Selected non-show items are opened as if clicked
            if (!(treeNode == null || treeNode.kind == NodeKind.Show)) {
                ((BrowseItemAdapter) this.owner.getAdapter()).onItemClick(this.owner.getListView(), this.owner.getListView().getSelectedView(), this.owner.getListView().getSelectedItemPosition(), this.owner.getListView().getSelectedItemId());
                z = true;
            }
            return Boolean.valueOf(z);
        }
    }
}
