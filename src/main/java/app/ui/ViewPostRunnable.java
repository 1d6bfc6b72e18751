/*
 * Main-thread task that reloads the adapter's items for the clicked channel, but only while the
 * list view it was given is still alive and attached to a window.
 */
package app.ui;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import java.lang.ref.WeakReference;

public final class ViewPostRunnable implements Runnable {
    public final WeakReference viewRef;
    public final ViewPostLambda owner;

    public ViewPostRunnable(WeakReference weakReference, ViewPostLambda lambda) {
        this.viewRef = weakReference;
        this.owner = lambda;
    }

    @Override
    public final void run() {
        try {
            // With no reference at all the reload always runs; with a reference, a collected or
            // detached view cancels it silently.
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
            // Goes back through the lambda to the ShowClickListener to reach both the adapter and
            // the Channel to reload.
            this.owner.holder.owner.reloadItems(this.owner.holder.category);
        } catch (Exception e) {
            // Exceptions are handed to TextUtils2.noOpThrowable so they do not escape into the main looper.
            app.util.TextUtils2.noOpThrowable(e);
        }
    }
}
