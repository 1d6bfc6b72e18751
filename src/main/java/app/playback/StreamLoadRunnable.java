/*
 * Main-thread step that loads a resolved URL into the owning task's player, resets the speed to
 * 1.0 and then runs the task's callback. Any exception ends the step silently, so the callback
 * does not run after a failed load.
 */
package app.playback;

import android.view.View;

import java.lang.ref.WeakReference;

public final class StreamLoadRunnable implements Runnable {
    public final WeakReference viewRef;
    public final StreamResolveTask owner;
    public final String url;

    public StreamLoadRunnable(WeakReference viewRef, StreamResolveTask owner, String url) {
        this.viewRef = viewRef;
        this.owner = owner;
        this.url = url;
    }

    @Override
    public final void run() {
        try {
            if (viewRef != null) {
                View view = (View) viewRef.get();
                if (view == null) {
                    return;
                }
                // Same guard as LayoutApplier. A collected view or a false ViewCompat.isAttachedToWindow result skips
                // loading.
                if (!androidx.core.view.ViewCompat.isAttachedToWindow(view)) {
                    return;
                }
            }
            // The order matters: the callback fires only after loadStream and setSpeed have
            // returned without throwing.
            owner.player.loadStream(url);
            owner.player.setSpeed(1.0);
            owner.callback.invoke();
        } catch (Exception e) {
            app.util.TextUtils2.noOpThrowable(e);
        }
    }
}
