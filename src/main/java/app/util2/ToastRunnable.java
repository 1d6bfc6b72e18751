/*
 * Shows a Toasty info toast, but only while a weakly referenced view is still attached to a
 * window. A null reference skips that check, a null context falls back to the application
 * instance, and any exception during display is swallowed.
 */
package app.util2;

import android.content.Context;
import android.os.Build;
import android.view.View;

import studio.daldefen.ottnavigatou.MainApplication;

import java.lang.ref.WeakReference;

public final class ToastRunnable implements Runnable {
    public final WeakReference<View> viewRef;
    public final Context ctx;
    public final String message;

    public ToastRunnable(WeakReference<View> r, Context ctx, String message) {
        this.viewRef = r;
        this.ctx = ctx;
        this.message = message;
    }

    @Override
    public final void run() {
        try {
            // The weak reference lets the view be collected; a cleared or detached view means no
            // toast.
            if (viewRef != null) {
                View view = viewRef.get();
                if (view == null) {
                    return;
                }
                if (!androidx.core.view.ViewCompat.isAttachedToWindow(view)) {
                    return;
                }
            }
            Context context = this.ctx;
            if (context == null) {
                context = MainApplication.AppAccessors.getInstance();
            }
            // Duration 0 is Toast.LENGTH_SHORT, and the last argument turns the icon on only on
            // API 21 and later.
            es.dmoral.toasty.Toasty.info(context, message, 0, Build.VERSION.SDK_INT >= 21).show();
        } catch (Exception e) {
            app.util.TextUtils2.noOpThrowable(e);
        }
    }
}
