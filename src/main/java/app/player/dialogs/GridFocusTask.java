package app.player.dialogs;

import java.lang.ref.WeakReference;

import app.util2.ViewUtils;

/**
 * Posted task that scrolls the grid to the selected position, focuses the grid and then shows the
 * dialog.
 */
public final class GridFocusTask implements Runnable {
    public final java.lang.ref.WeakReference viewRef;
    public final ContentLoader owner;
    public final f.d.b.i_2 selection;

    @Override
    public final void run() {
        try {
            java.lang.ref.WeakReference weakReference = this.viewRef;
            // Dropped if the referenced view is gone or fails the check. A null reference always
            // runs.
            if (weakReference != null) {
                android.view.View view = (android.view.View) weakReference.get();
                if (view == null) {
                    return;
                }
                app.util.collections.Intrinsics.a(view, "viewRef.get() ?: return@Runnable");
                if (!b.g.h.n.u(view)) {
                    return;
                }
            }
            // -1 means nothing is selected, and the grid is then only focused, not scrolled.
            if (this.selection.a != -1) {
                android.widget.GridView gridView = this.owner.state.list;
                if (gridView == null) {
                    app.util.collections.Intrinsics.b("list");
                }
                ViewUtils.scrollToPosition(gridView, this.selection.a);
            }
            android.widget.GridView gridView2 = this.owner.state.list;
            if (gridView2 == null) {
                app.util.collections.Intrinsics.b("list");
            }
            gridView2.requestFocus();
            this.owner.state.getDialog().show();
        } catch (Exception e) {
            // Exceptions are caught so a failing posted run never reaches the main looper.
            f.a.h_2.a(e);
        }
    }

    public GridFocusTask(WeakReference weakReference, ContentLoader contentLoader, f.d.b.i_2 intRef) {
        super();
        this.viewRef = weakReference;
        this.owner = contentLoader;
        this.selection = intRef;
    }
}
