/*
 * Runnable that passes a stored action to its BaseDialog's postDelayed2, provided the guarded view
 * still exists and is attached.
 */
package app.player.dialogs;

import android.view.View;

import java.lang.ref.WeakReference;

public final class WidgetActionRunnable implements Runnable {
    public final WeakReference viewRef;
    public final BaseDialog owner;
    public final kotlin.jvm.functions.Function0 action;

    public WidgetActionRunnable(WeakReference weakReference, BaseDialog baseDialog, kotlin.jvm.functions.Function0 function0) {
        this.viewRef = weakReference;
        this.owner = baseDialog;
        this.action = function0;
    }

    @Override
    public final void run() {
        try {
            // A null reference skips the check and always forwards the action. Exceptions go to
            // noOpThrowable.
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
            this.owner.postDelayed2(this.action);
        } catch (Exception e) {
            app.util.TextUtils2.noOpThrowable(e);
        }
    }
}
