package app.player.dialogs;

import android.app.Activity;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * LoadingDialog posts this with a null viewRef, so only the dismiss flag gates the show.
 */
public final class ShowLoadingRunnable implements Runnable {
    public final WeakReference viewRef;

    public final LoadingDialog holder;

    public final Activity activity;

    @Override
    public final void run() {
        try {
            // Skip when the bound view is gone or no longer attached to a window
            if (this.viewRef != null) {
                View view = (View) this.viewRef.get();
                if (view == null || !androidx.core.view.ViewCompat.isAttachedToWindow(view))
                    return;
            }
            // A dismiss that arrives before the delay elapses wins, and the dialog is never shown.
            if (!this.holder.dismissRequested.get())
                this.holder.show(this.activity);
        } catch (Exception exception) {
            // Exceptions from show go to TextUtils2.noOpThrowable instead of escaping on the main thread.
            app.util.TextUtils2.noOpThrowable(exception);
        }
    }

    public ShowLoadingRunnable(WeakReference viewRef, LoadingDialog holder, Activity activity) {
        this.viewRef = viewRef;
        this.holder = holder;
        this.activity = activity;
    }
}
