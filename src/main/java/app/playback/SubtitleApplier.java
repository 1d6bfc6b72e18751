package app.playback;

import android.view.View;

import java.lang.ref.WeakReference;

public final class SubtitleApplier implements Runnable {
    public final WeakReference viewRef;
    public final SubtitleLoader owner;
    public final String subtitle;

    public SubtitleApplier(WeakReference viewRef, SubtitleLoader owner, String subtitle) {
        this.viewRef = viewRef;
        this.owner = owner;
        this.subtitle = subtitle;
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
            // Order is load, reset speed to 1.0, then callback. The callback runs only if the
            // earlier steps did not throw.
            owner.player.loadSubtitle(subtitle);
            owner.player.setSpeed(1.0);
            owner.callback.invoke();
        } catch (Exception e) {
            app.util.TextUtils2.noOpThrowable(e);
        }
    }
}
