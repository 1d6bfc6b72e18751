/*
 * Main-looper runnable that closes the browse dialog and then opens a ShowActionSheet for one
 * show, using the browse widget's activity. ShowActionHandler.showUpcoming posts it.
 */
package app.player.dialogs;

import android.view.View;

import java.lang.ref.WeakReference;

import app.browse.model.MediaItem;

public final class ArchiveDetailsRunnable implements Runnable {
    public final WeakReference viewRef;
    public final ShowActionHandler handler;
    public final MediaItem show;

    public ArchiveDetailsRunnable(WeakReference weakReference, ShowActionHandler showActionHandler, MediaItem mediaItem) {
        this.viewRef = weakReference;
        this.handler = showActionHandler;
        this.show = mediaItem;
    }

    @Override
    public final void run() {
        // With a view reference, the work is skipped once the view is collected or no longer
        // attached to a window. ShowActionHandler passes null, so those checks are bypassed and
        // the body always runs. Any exception is caught and handed to noOpThrowable, so it does
        // not reach the looper.
        try {
            WeakReference weakReference = this.viewRef;
            if (weakReference != null) {
                Object obj = weakReference.get();
                if (obj == null) {
                    return;
                }
                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(obj, "viewRef.get() ?: return@Runnable");
                View view = (View) obj;
                if (!androidx.core.view.ViewCompat.isAttachedToWindow(view)) {
                    return;
                }
            }
            this.handler.browseWidget.getDialog().dismiss();
            new ShowActionSheet(this.show, this.handler.browseWidget.state.activity).showSheet();
        } catch (Exception e) {
            app.util.TextUtils2.noOpThrowable(e);
        }
    }
}
