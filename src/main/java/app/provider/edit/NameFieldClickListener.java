/*
 * Click handler for the provider name field: opens a text input dialog filled with the current
 * name, and passes the confirmed string to NameFieldUpdater, which writes it back.
 */
package app.provider.edit;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.player.dialogs.InputDialogBuilder;

import kotlin.jvm.internal.Intrinsics;

import studio.daldefen.ottnavigatou.R;

public final class NameFieldClickListener implements View.OnClickListener {
    public final ProviderEditFragment adapter;

    public NameFieldClickListener(ProviderEditFragment a) {
        this.adapter = a;
    }

    @Override
    public final void onClick(View view) {
        InputDialogBuilder dlg = new InputDialogBuilder(null, false, R.string.provider_field_name, 3);
        // Starting from the current text lets the user edit the existing name.
        dlg.setText(ProviderEditFragment.access$getNameView$p(this.adapter).getText(), null);
        FragmentActivity activity = this.adapter.requireActivity();
        Intrinsics.checkExpressionValueIsNotNull(activity, "requireActivity()");
        dlg.show(activity, new NameFieldUpdater(this));
    }
}
