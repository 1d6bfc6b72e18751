/*
 * Shows an option sheet listing the given provider templates by display name, in list order, on
 * the activity of the AddProviderClickListener's fragment. Picking one runs an
 * EditProviderEntryAction for that template.
 */
package app.provider.edit;

import androidx.fragment.app.FragmentActivity;

import java.util.Iterator;
import java.util.List;

import app.playback.ProviderConfig;
import app.player.dialogs.OptionSheet;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import studio.daldefen.ottnavigatou.R;

public final class ShowProviderListAction extends Lambda<Unit> implements Function0<Unit> {

    /**
     * Expected to hold ProviderConfig items. Each item is cast when the sheet is built, so an item
     * of another type throws ClassCastException.
     */
    public final List entries;

    public final AddProviderClickListener owner;

    public ShowProviderListAction(AddProviderClickListener function1, List list) {
        super(0);
        this.owner = function1;
        this.entries = list;
    }

    @Override
    public Unit invoke() {
        OptionSheet that = new OptionSheet(R.string.provider_generic_list_desc, null);
        Iterator it = entries.iterator();
        while (it.hasNext()) {
            ProviderConfig providerConfig = (ProviderConfig) it.next();
            that.addItem(null, providerConfig.getDisplayName(), 0, null, 0, new EditProviderEntryAction(providerConfig, this, that), false, false, null, null, null);
        }
        FragmentActivity activity = owner.fragment.requireActivity();
        Intrinsics.checkExpressionValueIsNotNull(activity, "requireActivity()");
        // The result of show is ignored here, so an empty list gives no fallback message, unlike
        // in PickPlaylistFileAction.
        that.show(activity);
        return Unit.INSTANCE;
    }
}
