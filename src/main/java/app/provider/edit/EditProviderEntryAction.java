/*
 * Launches EditProviderActivity for a chosen provider template with no existing provider. The
 * activity comes from the fragment reached through the ShowProviderListAction and its
 * AddProviderClickListener.
 */
package app.provider.edit;

import androidx.fragment.app.FragmentActivity;

import app.playback.ProviderConfig;
import app.player.dialogs.OptionSheet;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import studio.daldefen.ottnavigatou.EditProviderActivity;

public final class EditProviderEntryAction extends Lambda<Unit> implements Function0<Unit> {

    public final ProviderConfig entry;

    public final ShowProviderListAction owner;

    public EditProviderEntryAction(ProviderConfig providerConfig, ShowProviderListAction function1, OptionSheet optionSheet) {
        super(0);
        this.entry = providerConfig;
        this.owner = function1;
    }

    @Override
    public Unit invoke() {
        FragmentActivity activity = owner.owner.fragment.requireActivity();
        Intrinsics.checkExpressionValueIsNotNull(activity, "requireActivity()");
        // Passing null for the provider differs from CopyPlaylistFileAction, which passes the
        // provider it has already registered.
        EditProviderActivity.launch(activity, this.entry, null);
        return Unit.INSTANCE;
    }
}
