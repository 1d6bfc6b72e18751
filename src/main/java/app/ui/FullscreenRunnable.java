package app.ui;

import android.view.View;

import app.util.TextUtils2;
import app.util2.ViewUtils;

import java.lang.ref.WeakReference;

/**
 * Hides the system UI of the activity, unless the optional view is gone or no longer
 * attached to a window.
 */
public final class FullscreenRunnable implements Runnable {

    public final WeakReference viewRef;
    public final BaseActivity activity;


    //region Dynamic

    public FullscreenRunnable(WeakReference viewRef, BaseActivity host) {
        super();
        this.viewRef = viewRef;
        this.activity = host;
    }

    //endregion


    //region Runnable implementation

    @Override
    public final void run() {
        try {
            // A null reference means the system UI is hidden whenever the activity is not
            // finishing.
            if (viewRef != null) {
                final View view = (View) viewRef.get();
                // The view was already collected, so nothing is hidden.
                if (view == null) return;
                if (!androidx.core.view.ViewCompat.isAttachedToWindow(view)) return;
            }
            if (!activity.isFinishing()) {
                ViewUtils.hideSystemUi(activity.getWindow());
            }
        } catch (Exception e) {
            // Exceptions are caught so that a posted run never passes one to the looper.
            TextUtils2.noOpThrowable(e);
        }
    }

    //endregion
}
