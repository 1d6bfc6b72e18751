/*
 * Shows the message that a feature requires a restart; RestoreBackupTask posts it to the main
 * thread after applying a backup. With a non-null view reference it returns early if the view is
 * collected or detached. RestoreBackupTask passes null, so the message is shown without that
 * check. Exceptions go to noOpThrowable.
 */
package app.browse;

import android.view.View;

import java.lang.ref.WeakReference;

import app.util2.ViewUtils;
import kotlin.jvm.internal.Intrinsics;
import studio.daldefen.ottnavigatou.R;

public final class RestartToastTask implements Runnable {
    public final WeakReference viewRef;

    public RestartToastTask(WeakReference weakReference) {
        this.viewRef = weakReference;
    }

    @Override
    public final void run() {
        try {
            if (this.viewRef != null) {
                View view = (View) this.viewRef.get();
                if (view == null) {
                    return;
                }
                Intrinsics.checkExpressionValueIsNotNull(view, "viewRef.get() ?: return@Runnable");
                if (!androidx.core.view.ViewCompat.isAttachedToWindow(view)) {
                    return;
                }
            }
            ViewUtils.showMessageRes(R.string.feature_requires_restart);
        } catch (Exception e) {
            app.util.TextUtils2.noOpThrowable(e);
        }
    }
}
