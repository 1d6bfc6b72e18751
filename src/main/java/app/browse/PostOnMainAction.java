/*
 * Callback handed to the provider edit menus that reloads the edited item in the live fragment's
 * adapter. It posts a ViewPostRunnable to the main looper with a weak reference to the list view.
 * The reload therefore runs on the UI thread and is skipped once the view is gone or detached.
 */
package app.browse;

import android.os.Handler;
import android.os.Looper;
import android.widget.GridView;

import app.util2.UiHelper;

import java.lang.ref.WeakReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class PostOnMainAction extends Lambda implements Function0 {
    public final ListItemSelectHandler this$0;
    public final Object $item;

    public PostOnMainAction(ListItemSelectHandler listItemSelectHandler, Object obj) {
        super(0);
        this.this$0 = listItemSelectHandler;
        this.$item = obj;
    }

    @Override
    public Object invoke() {
        WeakReference weakReference;
        GridView v = this.this$0.this$0.getListView();
        // With no list view the reference stays null, and the runnable then reloads without
        // checking a view.
        if (v != null) {
            weakReference = new WeakReference<>(v);
        } else {
            weakReference = null;
        }
        ViewPostRunnable runnable = new ViewPostRunnable(weakReference, this);
        // The shared main handler is created lazily on first use.
        if (UiHelper.mainHandler == null) {
            UiHelper.mainHandler = new Handler(Looper.getMainLooper());
        }
        Handler handler = UiHelper.mainHandler;
        (handler == null ? new Handler(Looper.getMainLooper()) : handler).post(runnable);
        return Unit.INSTANCE;
    }
}
