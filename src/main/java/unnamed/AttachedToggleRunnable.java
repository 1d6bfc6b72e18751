/*
 * Runs a deferred callback on a HostCheckTask, passing true for action 0 and false for action 1,
 * but only while an optional weakly held view is still alive and attached to a window. When
 * viewRef is null the view check is skipped and the callback runs without it. Exceptions from the
 * check or the callback are caught and handed to TextUtils2.noOpThrowable instead of escaping run.
 */
package unnamed;

import android.view.View;

import androidx.core.view.ViewCompat;

import java.lang.ref.WeakReference;

import kotlin.jvm.internal.Intrinsics;
import app.util2.HostCheckTask;

public final class AttachedToggleRunnable implements Runnable {
    /**
     * Selects the branch in run: 0 reports true and 1 reports false; any other value makes run
     * throw NullPointerException through throw null.
     */
    public final int action;
    /**
     * Either null or a WeakReference to a View; holding it weakly lets the view be collected while
     * this runnable waits, and then run does nothing.
     */
    public final Object viewRef;
    /**
     * Cast to HostCheckTask in run, so another type fails with a ClassCastException that the catch
     * block absorbs.
     */
    public final Object target;

    public AttachedToggleRunnable(int action, Object viewRef, Object target) {
        this.action = action;
        this.viewRef = viewRef;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0: {
                try {
                    WeakReference reference = (WeakReference) viewRef;
                    if (reference != null) {
                        WeakReference currentReference = (WeakReference) viewRef;
                        View view = (View) currentReference.get();
                        if (view == null)
                            return;
                        Intrinsics.checkExpressionValueIsNotNull(view, "viewRef.get() ?: return@Runnable");
                        // A view that is still in memory but detached from its window also
                        // suppresses the callback.
                        if (!(ViewCompat.isAttachedToWindow(view)))
                            return;
                    }
                    ((HostCheckTask) target).callback.invoke(true);
                    return;
                } catch (Exception e) {
                    app.util.TextUtils2.noOpThrowable(e);
                    return;
                }
            }
            case 1: {
                try {
                    WeakReference reference = (WeakReference) viewRef;
                    if (reference != null) {
                        WeakReference currentReference = (WeakReference) viewRef;
                        View view = (View) currentReference.get();
                        if (view == null)
                            return;
                        Intrinsics.checkExpressionValueIsNotNull(view, "viewRef.get() ?: return@Runnable");
                        if (!(ViewCompat.isAttachedToWindow(view)))
                            return;
                    }
                    ((HostCheckTask) target).callback.invoke(false);
                    return;
                } catch (Exception e) {
                    app.util.TextUtils2.noOpThrowable(e);
                    return;
                }
            }
            default:
                throw null;
        }
    }
}
