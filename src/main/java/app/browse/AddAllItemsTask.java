/*
 * Main-thread step that appends a batch of loaded items to a BrowseItemAdapter. LoadAllItemsAction
 * builds it with a null view reference and posts it. run checks that the adapter's current parent
 * node still equals the tag captured when the load began, so results from an earlier navigation
 * are dropped. Any exception is swallowed.
 */
package app.browse;

import android.view.View;

import java.lang.ref.WeakReference;
import java.util.List;

import app.browse.model.TreeNode;
import app.util.TextUtils2;
import kotlin.jvm.internal.Intrinsics;

public final class AddAllItemsTask implements Runnable {
    /**
     * Raw list passed straight to addAll, in the order the loader returned it.
     */
    public final List items;

    public final WeakReference<View> viewRef;

    public final LoadAllItemsAction owner;

    public AddAllItemsTask(WeakReference<View> weakReference, LoadAllItemsAction loadAllItemsAction, List list) {
        this.viewRef = weakReference;
        this.owner = loadAllItemsAction;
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
            if (Intrinsics.areEqual((Object) (reference == null ? null : (TreeNode) reference.get()), this.owner.tag)) {
                this.owner.owner.addAll(this.items);
            }
        } catch (Exception e) {
            TextUtils2.noOpThrowable(e);
        }
    }
}
