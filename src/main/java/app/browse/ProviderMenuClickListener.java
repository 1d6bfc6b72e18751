/*
 * Click handler for the provider quick-select menu entry. It marks that entry as selected,
 * replaces the content area with an empty fragment, then builds and shows an option sheet. The
 * sheet has an item for all providers, an item for choosing several, and one item per provider,
 * with check marks taken from the provider ids currently chosen in the main task state.
 */
package app.browse;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import kotlin.collections.ArraysKt;
import app.channels.TaskScheduler2;
import app.player.dialogs.OptionSheet;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import studio.daldefen.ottnavigatou.R;
import studio.daldefen.ottnavigatou.integration.Providers;
import unnamed.ProviderSelectAction;

public final class ProviderMenuClickListener implements View.OnClickListener {
    public final MainFragment fragment;

    public ProviderMenuClickListener(MainFragment mainFragment) {
        this.fragment = mainFragment;
    }

    @Override
    public final void onClick(View view) {
        MainFragment mainFragment = this.fragment;
        MainFragment.updateMenuSelectionAction(mainFragment, MainFragment.access$getMenuQsProvider$p(mainFragment));
        FragmentManager n = this.fragment.getFragmentManager();
        // A null manager skips only the content swap; the sheet is still built.
        if (n != null) {
            FragmentTransaction ft = n.beginTransaction();
            ft.replace(R.id.content, new Fragment());
            ft.commit();
        }
        int[] providersIds = TaskScheduler2.INSTANCE.getMainTasks().getSelectedProviderIds();
        OptionSheet optionSheet = new OptionSheet(R.string.menu_qs_provider, null);
        // An empty id array marks the all item as checked. For example, ids [] check only that
        // item, and ids [3] check the provider whose id is 3.
        boolean noneSelected = providersIds.length == 0;
        optionSheet.addItem(null, null, R.string.menu_qs_provider_all, null, 0, AllProvidersAction.INSTANCE, noneSelected, false, null, null, null);
        optionSheet.addItem(null, null, R.string.menu_qs_provider_multiple, null, 0, new ProviderSelectAction(0, this), false, false,
                null, null, null);
        for (Providers.Provider p : (List<Providers.Provider>) Providers.INSTANCE.getProviders(true)) {
            String name = p.getName();
            // A linear scan of the chosen ids decides each provider's check mark.
            boolean selected = ArraysKt.contains(providersIds, p.getId());
            optionSheet.addItem(null, name, 0, null, 0, new ProviderSelectAction(1, p), selected, false, null, null, null);
        }
        FragmentActivity requireActivity = this.fragment.requireActivity();
        Intrinsics.checkExpressionValueIsNotNull(requireActivity, "requireActivity()");
        optionSheet.show(requireActivity);
    }
}
