/*
 * Dialog button listener that cancels the dialog on click, unless its activity is already
 * finishing, in which case the click does nothing.
 */
package app.player.dialogs;

public final class CancelClickListener implements android.content.DialogInterface.OnClickListener {
    public final android.app.Activity activity;

    @Override
    public final void onClick(android.content.DialogInterface dialogInterface, int i) {
        if (!this.activity.isFinishing()) {
            dialogInterface.cancel();
        }
    }

    public CancelClickListener(android.app.Activity activity) {
        this.activity = activity;
    }
}
