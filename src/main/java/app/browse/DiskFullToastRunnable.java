/*
 * Shows the disk-full message, optionally tied to a view through a weak reference so that view is
 * not kept alive. A null reference means the message is always shown.
 */
package app.browse;

import android.view.View;

import androidx.core.view.ViewCompat;

import app.util2.ViewUtils;
import app.util.TextUtils2;

import java.lang.ref.WeakReference;

import kotlin.jvm.internal.Intrinsics;

import studio.daldefen.ottnavigatou.R;

public final class DiskFullToastRunnable implements Runnable {
    public final WeakReference viewRef;

    public DiskFullToastRunnable(WeakReference weakReference) {
        this.viewRef = weakReference;
    }

    @Override
    public final void run() {
        try {
            // Only show the message while the view (if any) is still attached
            if (this.viewRef != null) {
                View view = (View) this.viewRef.get();
                // A collected view or one no longer attached to a window drops the message
                // silently.
                if (view == null) {
                    return;
                }
                Intrinsics.checkExpressionValueIsNotNull(view, "viewRef.get() ?: return@Runnable");
                if (!ViewCompat.isAttachedToWindow(view)) {
                    return;
                }
            }
            ViewUtils.showMessageRes(R.string.disk_is_full);
        } catch (Exception ex) {
            TextUtils2.noOpThrowable(ex);
        }
    }
}
