/*
 * Opens a text-input dialog titled with the child-mode number string and prefilled with the saved
 * child code, then hands the entered text to ChildCodeSaver.
 */
package app.util2;

import android.app.Activity;

import app.config.AppSettings;
import app.player.dialogs.InputDialogBuilder;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import studio.daldefen.ottnavigatou.R;

public final class ChildCodeDialog extends Lambda implements Function0 {
    public final Activity activity;

    public ChildCodeDialog(Activity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public Object invoke() {
        InputDialogBuilder dialog = new InputDialogBuilder(null, false, R.string.cfg_child_mode_number, 3);
        dialog.setText(AppSettings.ChildCode.getValue(), null);
        // ChildCodeSaver keeps this instance so it can reopen the child-mode settings on the same
        // activity after saving.
        dialog.show(activity, new ChildCodeSaver(this));
        return Unit.INSTANCE;
    }
}
