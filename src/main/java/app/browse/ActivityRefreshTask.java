package app.browse;

import android.view.View;

import java.lang.ref.WeakReference;

import studio.daldefen.ottnavigatou.StudioActivity;

/**
 * Posted by StudioShowAction. Refreshes the layout and screens of that action's activity.
 */
public final class ActivityRefreshTask implements Runnable {
    public final WeakReference viewRef;
    public final StudioShowAction action;

    public ActivityRefreshTask(WeakReference weakReference, StudioShowAction studioShowAction) {
        this.viewRef = weakReference;
        this.action = studioShowAction;
    }

    @Override
    public final void run() {
        // Exceptions go to TextUtils2.noOpThrowable and do not leave the handler. A null viewRef skips the view
        // check.
        try {
            // Skip when the tracked view is gone or no longer attached
            if (this.viewRef != null) {
                View view = (View) this.viewRef.get();
                if (view == null) {
                    return;
                }
                if (!androidx.core.view.ViewCompat.isAttachedToWindow(view)) {
                    return;
                }
            }
            this.action.$activity.layoutScreens();
            this.action.$activity.updateOverlays();
        } catch (Exception th) {
            app.util.TextUtils2.noOpThrowable(th);
        }
    }
}
