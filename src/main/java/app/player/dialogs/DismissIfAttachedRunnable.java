package app.player.dialogs;

import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Posted dismiss. With a view reference it acts only while that view still exists and ViewCompat.isAttachedToWindow
 * accepts it; a null reference skips this check.
 */
public final class DismissIfAttachedRunnable implements Runnable {
    public final WeakReference viewRef;
    public final BaseDialog dialog;
    
    public DismissIfAttachedRunnable(WeakReference viewRef, BaseDialog dialog) {
        this.viewRef = viewRef;
        this.dialog = dialog;
    }
    
    @Override
    public final void run() {
        try {
            if (viewRef != null) {
                View view = (View) viewRef.get();
                if (view == null) return;
                if (!androidx.core.view.ViewCompat.isAttachedToWindow(view)) return;
            }
            if (dialog.getDialog().isShowing()) {
                dialog.getDialog().dismiss();
            }
        } catch (Exception e) {
            app.util.TextUtils2.noOpThrowable(e);
        }
    }
}
