/*
 * Handles a tap on a row of the provider list by opening an option sheet titled with the
 * provider's name. The sheet offers an edit entry and an attributes entry, which are
 * ProviderDialogAction with indexes 0 and 1. It also offers an activate or deactivate entry, and a
 * delete entry that first asks for confirmation through ConfirmDeleteAction.
 */
package app.provider.edit;

import android.view.View;

import app.player.dialogs.OptionSheet;
import kotlin.NoWhenBranchMatchedException;
import studio.daldefen.ottnavigatou.R;
import studio.daldefen.ottnavigatou.integration.Providers;
import unnamed.ProviderDialogAction;

public final class ProviderItemClickListener implements View.OnClickListener {

    /**
     * The adapter gives later actions the activity to show sheets on and the screen to reload.
     */
    public final ProvidersScreen.ProviderAdapter adapter;
    public final Providers.Provider provider;

    public ProviderItemClickListener(ProvidersScreen.ProviderAdapter adapter, Providers.Provider provider) {
        this.adapter = adapter;
        this.provider = provider;
    }

    @Override
    public final void onClick(View view) {
        OptionSheet optionSheet = new OptionSheet(this.provider.getName(), null);
        optionSheet.addItem(null, null, R.string.btn_provider_edit, null, 0, new ProviderDialogAction(0, this), false, false, null, null, null);
        optionSheet.addItem(null, null, R.string.btn_provider_attrs, null, 0, new ProviderDialogAction(1, this), false, false, null, null, null);
        boolean active = this.provider.getActive();
        int titleRes;
        // The toggle label shows the opposite of the current state, so an active provider offers
        // deactivate.
        if (active) {
            titleRes = R.string.btn_provider_deactivate;
        } else {
            if (active) {
                throw new NoWhenBranchMatchedException();
            }
            titleRes = R.string.btn_provider_activate;
        }
        optionSheet.addItem(null, null, titleRes, null, 0, new ToggleActiveAction(this), false, false, null, null, null);
        optionSheet.addItem(null, null, R.string.btn_provider_delete, null, 0, new ConfirmDeleteAction(this), false, false, null, null, null);
        optionSheet.show(this.adapter.activity);
    }
}
