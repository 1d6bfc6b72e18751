/*
 * Runnable that shows the only_1_active message through ViewUtils.showMessageRes. If constructed
 * with a weak view reference, it shows nothing once that view has been collected or detached from
 * its window; with null it always shows the message. Exceptions from the check or from the message
 * are caught and passed to TextUtils2.noOpThrowable.
 */
package app.player.dialogs;

import java.lang.ref.WeakReference;

import app.util2.ViewUtils;
import studio.daldefen.ottnavigatou.R;

public final class OnlyOneActiveToast implements Runnable {
    public final java.lang.ref.WeakReference viewRef;

    @Override
    public final void run() {
        try {
            java.lang.ref.WeakReference weakReference = this.viewRef;
            if (weakReference != null) {
                android.view.View view = (android.view.View) weakReference.get();
                if (view == null) {
                    return;
                }
                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(view, "viewRef.get() ?: return@Runnable");
                if (!androidx.core.view.ViewCompat.isAttachedToWindow(view)) {
                    return;
                }
            }
            ViewUtils.showMessageRes(R.string.only_1_active);
        } catch (Exception e) {
            app.util.TextUtils2.noOpThrowable(e);
        }
    }

    public OnlyOneActiveToast(WeakReference weakReference) {
        this.viewRef = weakReference;
    }
}
