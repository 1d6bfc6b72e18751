/*
 * Posted runnable that performs a clicked OptionSheet item. It runs the item's own action when one
 * is set; otherwise it reports the item's id and the underlying dialog to the sheet's click
 * listener. Any exception is passed to TextUtils2.noOpThrowable.
 */
package app.player.dialogs;

import android.content.DialogInterface;
import android.view.View;

import java.lang.ref.WeakReference;

public final class ButtonClickRunnable implements Runnable {
    public final WeakReference viewRef;
    public final OptionSheet owner;
    public final OptionSheet.SheetItem button;
    
    public ButtonClickRunnable(WeakReference viewRef, OptionSheet owner, OptionSheet.SheetItem button) {
        this.viewRef = viewRef;
        this.owner = owner;
        this.button = button;
    }
    
    @Override
    public final void run() {
        try {
            if (viewRef != null) {
                View view = (View) viewRef.get();
                // A cleared or detached view drops the click; a null reference skips these checks.
                if (view == null) return;
                // With a view reference, the click runs only while the view exists and ViewCompat.isAttachedToWindow
                // accepts it.
                if (!androidx.core.view.ViewCompat.isAttachedToWindow(view)) return;
            }
            if (button.action != null) {
                OptionSheet.ItemAction action = button.action;
                // The action is run as an ActionCallback, which already swallows errors from the
                // wrapped function; the inner catch handles anything that invoke itself lets
                // through.
                final ActionCallback callback = (ActionCallback) action;
                try {
                    callback.invoke();
                } catch (Exception e) {
                    app.util.TextUtils2.noOpThrowable(e);
                }
            } else if (owner.getListener() != null) {
                DialogInterface.OnClickListener listener = owner.getListener();
                // With no action set, the listener receives the item's id as the clicked value.
                listener.onClick(owner.getDialog().getDialog(), button.id);
            }
        } catch (Exception e) {
            app.util.TextUtils2.noOpThrowable(e);
        }
    }
}
