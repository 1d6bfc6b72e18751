/*
 * Main-thread runnable posted by PostOnMainAction that reloads one item in the live fragment's
 * adapter. A null view reference means it always runs.
 */
package app.browse;

import android.view.View;

import androidx.core.view.ViewCompat;

import app.util.TextUtils2;

import java.lang.ref.WeakReference;

import kotlin.jvm.internal.Intrinsics;

public final class ViewPostRunnable implements Runnable {
    public final WeakReference viewRef;
    public final PostOnMainAction action;

    public ViewPostRunnable(WeakReference weakReference, PostOnMainAction postOnMainAction) {
        this.viewRef = weakReference;
        this.action = postOnMainAction;
    }

    @Override
    public final void run() {
        try {
            // Only run while the view (if any) is still attached
            if (this.viewRef != null) {
                View view = (View) this.viewRef.get();
                // A collected view, or one no longer attached to a window, skips the reload.
                if (view == null) {
                    return;
                }
                Intrinsics.checkExpressionValueIsNotNull(view, "viewRef.get() ?: return@Runnable");
                if (!ViewCompat.isAttachedToWindow(view)) {
                    return;
                }
            }
            // Reaches the fragment through the action's handler chain; exceptions from the reload
            // are caught below and not rethrown.
            this.action.this$0.this$0.getAdapter().reloadItems(this.action.$item);
        } catch (Exception ex) {
            TextUtils2.noOpThrowable(ex);
        }
    }
}
