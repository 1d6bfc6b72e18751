/*
 * A Runnable for the main thread that shows the no-teleguide message. It uses the same view checks
 * and exception handling as ShowEpgMapHintRunnable.
 */
package app.provider.edit;

import android.view.View;

import java.lang.ref.WeakReference;

import app.util2.ViewUtils;
import kotlin.jvm.internal.Intrinsics;
import studio.daldefen.ottnavigatou.R;

/**
 * Shows the no_teleguide message, unless a given view has been collected or fails ViewCompat.isAttachedToWindow.
 */
public final class ShowNoGuideRunnable implements Runnable {

    /**
     * Held weakly, so the view can be collected while the post waits. A null reference skips the
     * view checks and shows the message.
     */
    public final WeakReference viewRef;

    public ShowNoGuideRunnable(WeakReference viewRef) {
        this.viewRef = viewRef;
    }

    @Override
    public final void run() {
        try {
            if (viewRef != null) {
                View view = (View) viewRef.get();
                if (view == null) {
                    return;
                }
                Intrinsics.checkExpressionValueIsNotNull(view, "viewRef.get() ?: return@Runnable");
                if (!androidx.core.view.ViewCompat.isAttachedToWindow(view)) {
                    return;
                }
            }
            ViewUtils.showMessageRes(R.string.no_teleguide);
        } catch (Exception e) {
            app.util.TextUtils2.noOpThrowable(e);
        }
    }
}
