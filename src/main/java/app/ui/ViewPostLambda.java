/*
 * Zero-argument callback that schedules a reload of one channel's items on the main thread. It
 * holds the adapter's list view only weakly, wraps it with itself in a ViewPostRunnable, and posts
 * that runnable. The reload therefore runs later on the main looper, not inside the caller of
 * invoke.
 */
package app.ui;

import android.os.Handler;
import android.os.Looper;
import android.widget.AbsListView;

import app.util2.UiHelper;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.lang.ref.WeakReference;

public final class ViewPostLambda extends Lambda implements Function0 {
    public final ShowClickListener holder;

    public ViewPostLambda(ShowClickListener clickListener) {
        super(0);
        this.holder = clickListener;
    }

    @Override
    public Object invoke() {
        WeakReference weakRef;
        // A null list view leaves weakRef null, and the runnable then reloads without checking
        // whether any view is still attached.
        AbsListView view = this.holder.owner.getListView();
        if (view != null) {
            weakRef = new WeakReference<Object>(view);
        } else {
            weakRef = null;
        }
        ViewPostRunnable runnable = new ViewPostRunnable(weakRef, this);
        // Post on the shared main-thread handler, created on first use
        if (UiHelper.mainHandler == null) {
            UiHelper.mainHandler = new Handler(Looper.getMainLooper());
        }
        Handler handler = UiHelper.mainHandler;
        (handler == null ? new Handler(Looper.getMainLooper()) : handler).post(runnable);
        return Unit.INSTANCE;
    }
}
