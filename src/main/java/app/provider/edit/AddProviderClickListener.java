/*
 * Builds and shows an OptionSheet listing the ways to add a provider from the ProvidersScreen. The
 * first three entries share ProviderTypeLambda and differ only by the index 0, 1 or 2 passed with
 * this listener. The fourth starts a playlist-file pick, and the fifth shows the result of
 * ProvidersScreen.loadProviders.
 */
package app.provider.edit;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.player.dialogs.OptionSheet;
import kotlin.jvm.internal.Intrinsics;

import studio.daldefen.ottnavigatou.R;

import unnamed.ProviderTypeLambda;

public final class AddProviderClickListener implements View.OnClickListener {
    public final ProvidersScreen fragment;

    public AddProviderClickListener(ProvidersScreen providersScreen) {
        this.fragment = providersScreen;
    }

    @Override
    public final void onClick(View view) {
        OptionSheet optionSheet = new OptionSheet(R.string.btn_add_provider, null);
        // The index is all that tells these three entries apart inside the shared
        // ProviderTypeLambda, so reordering them must keep each index with its label.
        optionSheet.addItem(null, null, R.string.provider_playlist, "menu de navegação", 0, new ProviderTypeLambda(0, this), false, false, null, null, null);
        optionSheet.addItem(null, "Conectar por login", 0, null, R.string.provider_generic_middleware, new ProviderTypeLambda(1, this), false, false, null, null, null);
        optionSheet.addItem(null, null, R.string.provider_stalker_portal, null, 0, new ProviderTypeLambda(2, this), false, false, null, null, null);
        optionSheet.addItem(null, null, R.string.provider_playlist_file, null, 0, new PickPlaylistFileAction(this), false, false, null, null, null);
        // loadProviders runs while the sheet is built, at click time, not when this entry is later
        // chosen.
        optionSheet.addItem(null, null, R.string.provider_generic_list_desc, null, 0, new ShowProviderListAction(this, ProvidersScreen.loadProviders(this.fragment)), false, false, null, null, null);
        // requireActivity throws if the fragment is not attached, so the sheet opens only from an
        // attached screen.
        FragmentActivity requireActivity = this.fragment.requireActivity();
        Intrinsics.checkExpressionValueIsNotNull(requireActivity, "requireActivity()");
        optionSheet.show(requireActivity);
    }
}
