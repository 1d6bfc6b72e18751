/*
 * A Runnable posted to the main thread, as SaveCategoryMapAction does, to show the EPG-mapping
 * message.
 */
package app.provider.edit;

import android.view.View;

import java.lang.ref.WeakReference;

import app.util2.ViewUtils;
import kotlin.jvm.internal.Intrinsics;
import studio.daldefen.ottnavigatou.R;

/**
 * Shows the map_channel_to_epg_after message, unless a given view has been collected or fails
 * ViewCompat.isAttachedToWindow.
 */
public final class ShowEpgMapHintRunnable implements Runnable {

    /**
     * Held weakly, so a pending post does not keep the view alive. Null means there is no view to
     * check.
     */
    public final WeakReference viewRef;

    public ShowEpgMapHintRunnable(WeakReference viewRef) {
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
            ViewUtils.showMessageRes(R.string.map_channel_to_epg_after);
        } catch (Exception e) {
            app.util.TextUtils2.noOpThrowable(e);
        }
    }
}
