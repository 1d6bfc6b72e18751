/*
 * Re-runs layoutScreens and then updateOverlays on the activity reached through the
 * StudioRemoveViewTask that created this task.
 */
package app.browse;

import android.view.View;

import java.lang.ref.WeakReference;

import studio.daldefen.ottnavigatou.StudioActivity;

/**
 * Posted by StudioRemoveViewTask after a screen is removed. Refreshes layout and screens unless
 * the container is gone or fails ViewCompat.isAttachedToWindow.
 */
public final class ViewRefreshTask implements Runnable {
    public final WeakReference viewRef;
    /**
     * Held strongly, so the removal task and its activity stay reachable until this task runs.
     */
    public final StudioRemoveViewTask action;

    public ViewRefreshTask(WeakReference weakReference, StudioRemoveViewTask studioRemoveViewTask) {
        this.viewRef = weakReference;
        this.action = studioRemoveViewTask;
    }

    @Override
    public final void run() {
        try {
            // A null reference skips the guard, and the refresh runs without a view check.
            if (this.viewRef != null) {
                View view = (View) this.viewRef.get();
                if (view == null) {
                    return;
                }
                if (!androidx.core.view.ViewCompat.isAttachedToWindow(view)) {
                    return;
                }
            }
            // Layout runs before overlays. An exception in layoutScreens skips updateOverlays.
            this.action.activity.layoutScreens();
            this.action.activity.updateOverlays();
        } catch (Exception th) {
            // Exceptions are passed to noOpThrowable and do not leave run().
            app.util.TextUtils2.noOpThrowable(th);
        }
    }
}
