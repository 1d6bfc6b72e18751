/*
 * Cancel listener installed by ActivityDialog.show. It runs the same cleanup as dismissal,
 * releasing the dialog id and invoking the dismiss action.
 */
package app.player.dialogs;

import android.content.DialogInterface;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final ActivityDialog dialog;
    
    public DialogCancelListener(ActivityDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        ActivityDialog.onDismissed(dialog);
    }
}
