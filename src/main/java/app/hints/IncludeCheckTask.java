package app.hints;

import android.view.View;

import androidx.core.view.ViewCompat;

import app.util.TextUtils2;

import app.util2.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.EnumMap;

/**
 * Reports the include details unless the referenced view is gone or fails the view check.
 */
public final class IncludeCheckTask implements Runnable {

    public final WeakReference viewRef;
    public final EnumMap details;

    public IncludeCheckTask(WeakReference viewRef, EnumMap details) {
        this.viewRef = viewRef;
        this.details = details;
    }

    @Override
    public final void run() {

        // A null viewRef reports immediately. A reference whose view has been collected reports
        // nothing. Any exception goes to TextUtils2.noOpThrowable and is not rethrown.
        try {
            if (viewRef != null) {
                View it2 = (View) viewRef.get();

                if (it2 != null) {
                    if (!ViewCompat.isAttachedToWindow(it2)) {
                        return;
                    }
                } else return;
            }

            ViewUtils.showMessage("Incorrect include " + details.values());
        } catch (Exception e) {
            TextUtils2.noOpThrowable(e);
        }

    }

}
