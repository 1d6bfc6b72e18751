/*
 * Main-thread task that applies the layout params computed by BasePlayer.applyLayout to the
 * player's surface view and its surrounding layout, then invalidates the surface. When a view
 * reference is supplied, the update is dropped if that view is gone or detached. A null reference
 * means no check at all.
 */
package app.playback;

import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

public final class LayoutApplier implements Runnable {
    public final WeakReference viewRef;
    public final BasePlayer player;
    public final ViewGroup.LayoutParams surfaceParams;
    public final ViewGroup.LayoutParams layoutParams;

    public LayoutApplier(WeakReference viewRef, BasePlayer player, ViewGroup.LayoutParams surfaceParams, ViewGroup.LayoutParams layoutParams) {
        this.viewRef = viewRef;
        this.player = player;
        this.surfaceParams = surfaceParams;
        this.layoutParams = layoutParams;
    }

    @Override
    public final void run() {
        try {
            if (viewRef != null) {
                View view = (View) viewRef.get();
                if (view == null) {
                    return;
                }
                // The layout is applied only while ViewCompat.isAttachedToWindow reports true for the view.
                if (!androidx.core.view.ViewCompat.isAttachedToWindow(view)) {
                    return;
                }
            }
            // The surface view is updated before its container; both parameter objects were filled
            // in on the calling thread.
            player.surfaceView.setLayoutParams(surfaceParams);
            BasePlayer.getSurfaceLayout(player).setLayoutParams(layoutParams);
            player.surfaceView.invalidate();
        } catch (Exception e) {
            // Failures are handed to TextUtils2.noOpThrowable rather than thrown on the main looper.
            app.util.TextUtils2.noOpThrowable(e);
        }
    }
}
