package app.player.dialogs;

import app.util2.KeyCodes;

/**
 * Dialog that stops the owner's polling when a back key is released.
 */
public final class KeyDismissDialog extends androidx.appcompat.app.AppCompatDialog {
    public final app.player.dialogs.PollingStatusDialog owner;

    @Override
    public boolean onKeyUp(int i, android.view.KeyEvent keyEvent) {
        if (keyEvent != null) {
            boolean z = true;
            if (KeyCodes.backKeys.contains(i)) {
                // The pending poll is removed and cleared before dismissing, so it cannot run
                // after the dialog closes. Other keys get default handling.
                Runnable runnable = this.owner.pollTask;
                if (runnable != null) {
                    this.owner.handler.removeCallbacks(runnable);
                    this.owner.pollTask = null;
                }
                dismiss();
            } else {
                z = super.onKeyUp(i, keyEvent);
            }
            return z;
        }
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(keyEvent, "event");
        throw null;
    }

    /**
     * However the window closes (back, or a touch outside that cancels it), its pending poll goes
     * with it, so that it takes no lines from the queue that a later status window reads.
     */
    @Override
    public void dismiss() {
        Runnable runnable = this.owner.pollTask;
        if (runnable != null) {
            this.owner.handler.removeCallbacks(runnable);
            this.owner.pollTask = null;
        }
        super.dismiss();
    }

    public KeyDismissDialog(app.player.dialogs.PollingStatusDialog pollingStatusDialog, android.app.Activity activity, android.content.Context context) {
        super(context, 0);
        this.owner = pollingStatusDialog;
    }
}
