/*
 * Opens a text-input dialog, titled with the provider URL string and prefilled from the edit
 * fragment's URL view, and hands the entered text to UrlInputHandler, which reaches the fragment
 * again through this listener's owner field.
 */
package app.provider.edit;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.player.dialogs.InputDialogBuilder;
import kotlin.jvm.internal.Intrinsics;

import studio.daldefen.ottnavigatou.R;

public final class AddUrlClickListener implements View.OnClickListener {

    public final ProviderEditFragment owner;
    // The same fragment under the name UrlFieldFiller reads.
    public final ProviderEditFragment fragment;

    public AddUrlClickListener(ProviderEditFragment providerEditFragment) {
        this.owner = providerEditFragment;
        this.fragment = providerEditFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        InputDialogBuilder from = new InputDialogBuilder(null, false, R.string.provider_field_url, 3);
        from.setText(ProviderEditFragment.getUrlView(owner).getText(), null);
        // requireActivity throws IllegalStateException when the fragment has no activity, so the
        // dialog is never shown for a detached fragment.
        FragmentActivity requireActivity = owner.requireActivity();
        Intrinsics.checkExpressionValueIsNotNull(requireActivity, "requireActivity()");
        // UrlInputHandler keeps this listener, so the edited text goes back to the same fragment
        // that supplied the starting value.
        from.show(requireActivity, new UrlInputHandler(this));
    }
}
