/*
 * Runs on the main thread after LoadItemsLambda has loaded programme items away from it, appending
 * them to that lambda's adapter and refreshing it. The weak reference to the row's list lets the
 * update be dropped once the list is gone or detached. Any exception during the update is passed
 * to TextUtils2.noOpThrowable instead of propagating.
 */
package app.provider.edit;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class AddItemsRunnable implements Runnable {
    public final WeakReference viewRef;
    public final LoadItemsLambda owner;
    public final ArrayList items;

    public AddItemsRunnable(WeakReference weakReference, LoadItemsLambda loadItemsLambda, ArrayList arrayList) {
        this.viewRef = weakReference;
        this.owner = loadItemsLambda;
        this.items = arrayList;
    }

    @Override
    public final void run() {
        try {
            // A null reference skips these checks. A cleared one or a failed ViewCompat.isAttachedToWindow check
            // discards the items.
            if (this.viewRef != null) {
                View view = (View) this.viewRef.get();
                if (view == null) {
                    return;
                }
                Intrinsics.checkExpressionValueIsNotNull(view, "viewRef.get() ?: return@Runnable");
                if (!androidx.core.view.ViewCompat.isAttachedToWindow(view)) {
                    return;
                }
            }
            // Items are appended to what the adapter already holds, not swapped in, and
            // notifyDataSetChanged must follow so the list redraws with them.
            this.owner.listener.items.addAll(this.items);
            this.owner.listener.notifyDataSetChanged();
            // Only the row built for position 0 pulls focus to its list, once its items have
            // arrived.
            if (this.owner.position == 0) {
                this.owner.holder.list.requestFocus();
            }
        } catch (Exception e) {
            app.util.TextUtils2.noOpThrowable(e);
        }
    }
}
