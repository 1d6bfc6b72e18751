/*
 * OK-button listener for the text input dialog: it passes the EditText's current text, as a
 * String, to the callback and then dismisses the dialog. While the activity is finishing it does
 * neither.
 */
package app.player.dialogs;

import kotlin.jvm.functions.Function1;

public final class InputConfirmListener implements android.content.DialogInterface.OnClickListener {
    public final android.app.Activity activity;
    public final Function1 callback;
    public final android.widget.EditText input;

    @Override
    public final void onClick(android.content.DialogInterface dialogInterface, int i) {
        if (!this.activity.isFinishing()) {
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(this.input, "input");
            // If the callback throws, the dismiss below is not reached and the dialog stays open.
            this.callback.invoke(this.input.getText().toString());
            dialogInterface.dismiss();
        }
    }

    public InputConfirmListener(android.app.Activity activity, Function1 function1, android.widget.EditText editText) {
        this.activity = activity;
        this.callback = function1;
        this.input = editText;
    }
}
