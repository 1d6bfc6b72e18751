/*
 * Builds the channel-manager filter sheet: two fixed entries for hidden and restricted channels,
 * routed through CollectListAction with 0 and 1. When Providers reports multiple providers, one
 * entry per provider follows, and its ProviderChannelsLoader fills the list with that provider's
 * channels.
 */
package app.provider.edit;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import java.util.Iterator;
import java.util.List;

import app.player.dialogs.OptionSheet;
import kotlin.jvm.internal.Intrinsics;
import studio.daldefen.ottnavigatou.R;
import studio.daldefen.ottnavigatou.integration.Providers;
import unnamed.CollectListAction;

public final class FilterMenuClickListener implements View.OnClickListener {
    public final ProviderManageFragment owner;
    public final ProviderManageFragment.ManageAdapter holder;

    public FilterMenuClickListener(ProviderManageFragment owner, ProviderManageFragment.ManageAdapter holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        OptionSheet dlg = new OptionSheet(R.string.cfg_channel_manager_filters, null);
        // The integer passed to CollectListAction tells the two fixed entries apart; both receive
        // this listener so they can reach the fragment and adapter.
        dlg.addItem(null, null, R.string.ch_manage_status_hidden, null, 0,
                new CollectListAction(0, this), false, false, null, null, null);
        dlg.addItem(null, null, R.string.access_restricted, null, 0,
                new CollectListAction(1, this), false, false, null, null, null);
        if (Providers.INSTANCE.hasMultipleProviders()) {
            // Providers appear in the order getProviders(true) returns them.
            Iterator providerIt = ((List<Providers.Provider>) Providers.INSTANCE.getProviders(true)).iterator();

            while (providerIt.hasNext()) {
                Providers.Provider prov = (Providers.Provider) providerIt.next();
                dlg.addItem(null, prov.getName(), 0, null, 0,
                        new ProviderChannelsLoader(this, prov), false, false, null, null,
                        null);
            }
        }

        // requireActivity throws if the fragment is not attached when the click arrives.
        FragmentActivity activity = this.owner.requireActivity();
        Intrinsics.checkExpressionValueIsNotNull(activity, "requireActivity()");
        dlg.show(activity);
    }
}
