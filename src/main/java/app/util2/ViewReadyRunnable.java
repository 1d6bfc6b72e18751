/*
 * Runs the onValid callback of a ChannelRestrictCheck, skipping it when a given view has been
 * collected or is detached from its window. A null reference means no view check, and exceptions
 * from the callback are swallowed.
 */
package app.util2;

import android.view.View;

import java.lang.ref.WeakReference;

public final class ViewReadyRunnable implements Runnable {
    /**
     * Held untyped, so run casts the referent to View.
     */
    public final WeakReference viewRef;
    public final ChannelRestrictCheck callback;

    public ViewReadyRunnable(WeakReference viewRef, ChannelRestrictCheck callback) {
        this.viewRef = viewRef;
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            if (viewRef != null) {
                View view = (View) viewRef.get();
                if (view == null) {
                    return;
                }
                if (!androidx.core.view.ViewCompat.isAttachedToWindow(view)) {
                    return;
                }
            }
            // Runs on whatever thread posted this runnable, which is the main looper when posted
            // by ChannelRestrictCheck.
            callback.onValid.invoke();
        } catch (Exception e) {
            app.util.TextUtils2.noOpThrowable(e);
        }
    }
}
