package app.player.dialogs;

import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Runs the owner's delayed action on the main thread, if the referenced view is still there.
 */
public final class WidgetActionRunnable implements Runnable {
    public final WeakReference viewRef;
    public final BaseDialog owner;
    public final f.d.a.a_2 action;

    public WidgetActionRunnable(WeakReference weakReference, BaseDialog baseDialog, f.d.a.a_2 function0) {
        this.viewRef = weakReference;
        this.owner = baseDialog;
        this.action = function0;
    }

    @Override
    public final void run() {
        try {
            WeakReference weakReference = this.viewRef;
            // A null reference runs the action unconditionally; a cleared one drops it.
            if (weakReference != null) {
                Object obj = weakReference.get();
                if (obj == null) {
                    return;
                }
                f.d.b.f_2.a(obj, "viewRef.get() ?: return@Runnable");
                View view = (View) obj;
                if (!b.g.h.n.u(view)) {
                    return;
                }
            }
            this.owner.postDelayed2(this.action);
        } catch (Exception e) {
            f.a.h_2.a(e);
        }
    }
}
