/*
 * Main-looper runnable posted by ApplyProviderWidget.appendLog that adds one line to the widget's
 * log view.
 */
package app.player.dialogs;

import android.view.View;

import java.lang.ref.WeakReference;

public final class StatusAppendRunnable implements Runnable {
    public final WeakReference viewRef;
    public final ApplyProviderWidget widget;
    public final String text;

    public StatusAppendRunnable(WeakReference weakReference, ApplyProviderWidget applyProviderWidget, String str) {
        this.viewRef = weakReference;
        this.widget = applyProviderWidget;
        this.text = str;
    }

    @Override
    public final void run() {
        try {
            // Skips the update once the log view is collected or detached from its window.
            // Exceptions go to noOpThrowable.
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
            // Each message gets its own newline. Example: log "Loading\n" plus text "Done" gives
            // "Loading\nDone\n". The view is read through getLogView, not through the weak
            // reference.
            ApplyProviderWidget.getLogView(this.widget).setText(ApplyProviderWidget.getLogView(this.widget).getText().toString() + this.text + "\n");
        } catch (Exception e) {
            app.util.TextUtils2.noOpThrowable(e);
        }
    }
}
