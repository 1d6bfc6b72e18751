/*
 * Main-thread step that appends loaded children to a BrowseItemAdapter in sorted order.
 * LoadListAction posts it with a weak reference to the adapter's list view, so nothing is added
 * once that view is collected or detached. The adapter's current parent must also still equal the
 * node whose children were fetched. Exceptions are swallowed.
 */
package app.browse;

import android.view.View;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.TreeSet;

import app.browse.model.TreeNode;
import app.util.TextUtils2;
import kotlin.jvm.internal.Intrinsics;

public final class AddSortedItemsTask implements Runnable {
    public final List items;

    public final WeakReference<View> viewRef;

    public final LoadListAction owner;

    public AddSortedItemsTask(WeakReference<View> weakReference, LoadListAction loadListAction, List list) {
        this.viewRef = weakReference;
        this.owner = loadListAction;
        this.items = list;
    }

    @Override
    public final void run() {
        try {
            // Without a view reference the task always runs; otherwise only while the view is attached
            if (this.viewRef != null) {
                View view = (View) this.viewRef.get();
                if (view == null) {
                    return;
                }
                if (!androidx.core.view.ViewCompat.isAttachedToWindow(view)) {
                    return;
                }
            }
            WeakReference reference = this.owner.owner.getParentItemRef();
            // Only add the results if the adapter still shows the same parent
            if (Intrinsics.areEqual((Object) (reference == null ? null : (TreeNode) reference.get()), (Object) this.owner.channel)) {
                // The TreeSet sorts by the elements' natural ordering and drops items that compare
                // equal. Elements that are not Comparable make the constructor throw, and the
                // catch below swallows that.
                this.owner.owner.addAll(new TreeSet(this.items));
            }
        } catch (Exception e) {
            TextUtils2.noOpThrowable(e);
        }
    }
}
