/*
 * Runnable that restores a grid selection and then shows the owner's dialog: it scrolls the
 * owner's GridView to the selected position when there is one, gives the grid focus and shows the
 * dialog. An optional weak view reference lets it skip everything when that view is gone or
 * detached, and any Exception is passed to TextUtils2.noOpThrowable.
 */
package app.player.dialogs;

import java.lang.ref.WeakReference;

import app.util2.ViewUtils;

public final class GridFocusTask implements Runnable {
    public final java.lang.ref.WeakReference viewRef;
    public final ContentLoader owner;
    /**
     * The IntRef's element is read only when run executes, so a value stored after construction
     * but before the task runs is the one used.
     */
    public final kotlin.jvm.internal.Ref.IntRef selection;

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
            // -1 means no selection: the grid is not scrolled, but it is still focused and the
            // dialog is still shown.
            if (this.selection.element != -1) {
                android.widget.GridView gridView = this.owner.state.list;
                if (gridView == null) {
                    // An unset list throws here; the catch below swallows it, so in that case the
                    // dialog is never shown.
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("list");
                }
                ViewUtils.scrollToPosition(gridView, this.selection.element);
            }
            android.widget.GridView gridView2 = this.owner.state.list;
            if (gridView2 == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("list");
            }
            gridView2.requestFocus();
            this.owner.state.getDialog().show();
        } catch (Exception e) {
            app.util.TextUtils2.noOpThrowable(e);
        }
    }

    public GridFocusTask(WeakReference weakReference, ContentLoader contentLoader, kotlin.jvm.internal.Ref.IntRef intRef) {
        super();
        this.viewRef = weakReference;
        this.owner = contentLoader;
        this.selection = intRef;
    }
}
