/*
 * Option-sheet action that opens a prefilled text input dialog for an EPG URL. The entered text
 * goes to EpgUrlSaver, which reads its target and indexer arguments from the captured triple.
 */
package app.browse;

import androidx.fragment.app.FragmentActivity;

import app.player.dialogs.InputDialogBuilder;
import app.player.dialogs.OptionSheet;

import kotlin.Triple;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class EpgUrlDialogAction extends Lambda implements Function0 {
    public final String $title;
    public final String $url;
    /**
     * First is a number used as a "#"-prefixed label, second is the AppSettings entry whose key
     * stores the URL, and third is an integer passed to PlaylistSource.
     */
    public final Triple $scope;
    public final SettingsFragment $activity;

    public EpgUrlDialogAction(String str, String str2, Triple scope, SettingsFragment settingsFragment, String str3, OptionSheet optionSheet) {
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
        // The dialog is shown in the settings fragment's activity, which requireActivity needs to
        // be attached.
        inputDialogFragment.show(requireActivity, new EpgUrlSaver(this));
        return Unit.INSTANCE;
    }
}
