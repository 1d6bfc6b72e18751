/*
 * Main-thread task posted by PostRefreshAction that restarts playback from the activity's current
 * state. Mode, show, channel, breadcrumbs and flags are read when it runs, not when it was posted,
 * so changes in between are picked up. Exceptions are swallowed, so a failed restart is silent.
 */
package app.browse;

import android.view.View;

import java.lang.ref.WeakReference;

import app.util.TextUtils2;

public final class RefreshOnAttachedTask implements Runnable {
    public final WeakReference<View> viewRef;

    public final PostRefreshAction owner;

    public RefreshOnAttachedTask(WeakReference<View> weakReference, PostRefreshAction postRefreshAction) {
        this.viewRef = weakReference;
        this.owner = postRefreshAction;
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
            this.owner.activity.startPlayback(this.owner.activity.getState().mode, this.owner.activity.getState().show, this.owner.activity.getState().channel, this.owner.activity.getState().bread, this.owner.activity.getState().flags);
        } catch (Exception e) {
            TextUtils2.noOpThrowable(e);
        }
    }
}
