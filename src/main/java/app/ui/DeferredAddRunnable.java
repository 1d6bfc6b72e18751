package app.ui;

import android.view.View;

import app.util.TextUtils2;

import java.lang.ref.WeakReference;
import java.util.TreeSet;

/**
 * Adds the items to the host's set, unless the optional view is gone or no longer
 * attached to a window.
 */
public final class DeferredAddRunnable implements Runnable {

    public final WeakReference viewRef;
    public final SuggestionsLoader host;
    public final TreeSet items;


    //region Dynamic

    public DeferredAddRunnable(WeakReference viewRef, SuggestionsLoader host, TreeSet items) {
        super();
        this.viewRef = viewRef;
        this.host = host;
        this.items = items;
    }

    //endregion


    //region Runnable implementation

    @Override
    public final void run() {
        try {
            // A null reference means the items are always added.
            if (viewRef != null) {
                final View view = (View) viewRef.get();
                if (view == null) return;
                if (!androidx.core.view.ViewCompat.isAttachedToWindow(view)) return;
            }
            // The items are added only when the run happens, after the view check, not when the
            // runnable is built.
            host.getOwner().addAll(items);
        } catch (Exception e) {
            // Exceptions are caught so that a posted run never passes one to the looper.
            TextUtils2.noOpThrowable(e);
        }
    }

    //endregion
}
