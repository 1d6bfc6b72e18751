/*
 * Option-sheet action that opens a text input dialog with the given title, prefilled with the
 * current source URL. It passes the entered text to EpgSourceSaver, which writes it to the setting
 * carried in the indexed value.
 */
package app.browse;

import androidx.fragment.app.FragmentActivity;

import app.player.dialogs.InputDialogBuilder;
import app.player.dialogs.OptionSheet;
import kotlin.collections.IndexedValue;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class EpgSourceDialogAction extends Lambda implements Function0 {
    public final String $title;
    public final String $url;
    /**
     * The saver casts its value to AppSettings and uses that setting's key as the preference key.
     */
    public final IndexedValue $scope;
    public final SettingsFragment $activity;

    public EpgSourceDialogAction(String str, String str2, IndexedValue scope, SettingsFragment settingsFragment, OptionSheet optionSheet) {
        super(0);
        this.$title = str;
        this.$url = str2;
        this.$scope = scope;
        this.$activity = settingsFragment;
    }

    @Override
    public Object invoke() {
        InputDialogBuilder inputDialogFragment = new InputDialogBuilder(this.$title, false, 0, 6);
        inputDialogFragment.setText(this.$url, null);
        FragmentActivity requireActivity = this.$activity.requireActivity();
        Intrinsics.checkExpressionValueIsNotNull(requireActivity, "requireActivity()");
        // requireActivity throws if the settings fragment is detached, so the dialog is shown only
        // while it is attached.
        inputDialogFragment.show(requireActivity, new EpgSourceSaver(this));
        return Unit.INSTANCE;
    }
}
