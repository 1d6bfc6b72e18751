/*
 * Posted to the main thread by WaitForServiceTask, this passes the owning fragment's menu to the
 * profit manager's trackMenu. With a non-null view reference, the call is skipped if the view has
 * been collected or is detached from its window. WaitForServiceTask passes null, so the call runs
 * without that check. Any exception is handed to noOpThrowable and not rethrown.
 */
package app.browse;

import android.view.View;

import java.lang.ref.WeakReference;

import kotlin.jvm.internal.Intrinsics;
import studio.daldefen.ottnavigatou.MainApplication;

public final class NotifyChannelTask implements Runnable {
    public final WeakReference viewRef;
    public final WaitForServiceTask owner;

    public NotifyChannelTask(WeakReference weakReference, WaitForServiceTask waitForServiceTask) {
        this.viewRef = weakReference;
        this.owner = waitForServiceTask;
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
            MainApplication.AppAccessors.getProfitManager().trackMenu(MainFragment.access$getMenu$p(this.owner.fragment));
        } catch (Exception e) {
            app.util.TextUtils2.noOpThrowable(e);
        }
    }
}
