/*
 * Dismiss listener installed by ActivityDialog.show. Through ActivityDialog.onDismissed, it
 * releases the dialog's id in the activity and runs the dialog's dismiss action.
 */
package app.player.dialogs;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final ActivityDialog dialog;
    
    public DialogDismissListener(ActivityDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        ActivityDialog.onDismissed(dialog);
    }
}
