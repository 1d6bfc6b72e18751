/*
 * Opens a text input dialog titled with the backup section and prefilled with the last backup code
 * from SettingsFragment.getLastValue. The entered text goes to OnCodeEntered, which schedules the
 * restore. requireActivity throws if the fragment is not attached to an activity.
 */
package app.browse;

import app.player.dialogs.InputDialogBuilder;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import studio.daldefen.ottnavigatou.R;

public final class ShowBackupDialog extends Lambda implements Function0 {
    public final SettingsFragment settings;

    public ShowBackupDialog(SettingsFragment settingsFragment) {
        super(0);
        this.settings = settingsFragment;
    }

    @Override
    public Object invoke() {
        InputDialogBuilder inputDialogBuilder = new InputDialogBuilder(null, false, R.string.cfg_section_backup, 3);
        inputDialogBuilder.setText(SettingsFragment.getLastValue(), null);
        androidx.fragment.app.FragmentActivity activity = this.settings.requireActivity();
        Intrinsics.checkExpressionValueIsNotNull(activity, "requireActivity()");
        inputDialogBuilder.show(activity, new OnCodeEntered(this));
        return Unit.INSTANCE;
    }
}
