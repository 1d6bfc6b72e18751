/*
 * Runnable that hides a ChannelInfoQuickSwitchView, but skips the hide when the weakly held view
 * has been collected or is no longer attached to a window; any exception is handed to a no-op
 * handler.
 */
package studio.daldefen.ottnavigatou.ui.views;

import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Posted by ChannelInfoQuickSwitchView.setAutoHide: hides the switcher, unless its view has been
 * collected or detached since posting.
 */
public final class HideViewTask implements Runnable {
    public final WeakReference viewRef;
    public final ChannelInfoQuickSwitchView view;

    public HideViewTask(WeakReference viewRef, ChannelInfoQuickSwitchView view) {
        this.viewRef = viewRef;
        this.view = view;
    }

    @Override
    public final void run() {
        try {
            // A null viewRef skips this check, so the view is hidden unconditionally.
            if (this.viewRef != null) {
                View view = (View) this.viewRef.get();
                if (view == null || !androidx.core.view.ViewCompat.isAttachedToWindow(view)) {
                    return;
                }
            }
            this.view.hide();
        } catch (Exception e) {
            // Swallowing here keeps a failing hide from escaping run().
            app.util.TextUtils2.noOpThrowable(e);
        }
    }
}
