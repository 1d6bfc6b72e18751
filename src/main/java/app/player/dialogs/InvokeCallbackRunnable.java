package app.player.dialogs;

import android.view.View;

import java.lang.ref.WeakReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Posted runnable that calls the OptionSheet callback if one is set. A non-null view reference
 * limits it to when that view exists and ViewCompat.isAttachedToWindow accepts it.
 */
public final class InvokeCallbackRunnable implements Runnable {
    public final WeakReference viewRef;
    public final OptionSheet owner;
    
    public InvokeCallbackRunnable(WeakReference viewRef, OptionSheet owner) {
        this.viewRef = viewRef;
        this.owner = owner;
    }
    
    @Override
    public final void run() {
        try {
            if (viewRef != null) {
                View view = (View) viewRef.get();
                if (view == null) return;
                if (!androidx.core.view.ViewCompat.isAttachedToWindow(view)) return;
            }
            Function0<Unit> callback = owner.getOnDismiss();
            if (callback != null) {
                Unit unit = callback.invoke();
            }
        } catch (Exception e) {
            app.util.TextUtils2.noOpThrowable(e);
        }
    }
}
