/*
 * Dialog key listener that maps key codes to player actions and dismisses the BaseDialog when it
 * consumes the mapped action.
 */
package app.player.dialogs;

import android.content.DialogInterface;
import android.view.KeyEvent;

import app.util2.KeyCodes;
import app.util2.PlayerActions;

public final class WidgetKeyListener implements DialogInterface.OnKeyListener {
    public final BaseDialog owner;

    public WidgetKeyListener(BaseDialog baseDialog) {
        this.owner = baseDialog;
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int i, KeyEvent event) {
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(event, "event");
        // Action 0 is KeyEvent.ACTION_DOWN; every other action counts as not-down.
        boolean isKeyDown = event.getAction() == 0;
        boolean isDpadOrConfirm = KeyCodes.dpadKeys.contains(Integer.valueOf(i)) || KeyCodes.confirmKeys.contains(Integer.valueOf(i));
        // Key-down of other keys while the dialog shows, or key-up of the listed keys while it doesn't
        if (isKeyDown != isDpadOrConfirm && isKeyDown == this.owner.getDialog().isShowing()) {
            // A result of −1 leaves the key unhandled and returns false.
            int action = PlayerActions.mapKeyCode$default(PlayerActions.INSTANCE, i, null, 2);
            switch (action) {
                case -1:
                    break;
                default:
                    // Only actions the dialog accepts through consumesKey dismiss it and stop the
                    // key from propagating.
                    if (this.owner.consumesKey(action)) {
                        this.owner.getDialog().dismiss();
                        return true;
                    }
                    break;
            }
        }
        return false;
    }
}
