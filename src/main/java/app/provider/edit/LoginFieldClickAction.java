/*
 * Click handler for the login field of ProviderEditFragment. It opens a text input dialog filled
 * with the current login text and passes the confirmed string to ProviderNameUpdater, which writes
 * it back to the login view and calls setApplyVisible$default.
 */
package app.provider.edit;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.player.dialogs.InputDialogBuilder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import studio.daldefen.ottnavigatou.R;

public final class LoginFieldClickAction extends Lambda implements Function1 {
    public final ProviderEditFragment adapter;

    public LoginFieldClickAction(ProviderEditFragment a) {
        super(1);
        this.adapter = a;
    }

    @Override
    public Object invoke(Object value) {
        View it = (View) value;
        if (it == null) {
            Intrinsics.checkParameterIsNotNull(it, "it");
            throw null;
        }

        InputDialogBuilder dlg = new InputDialogBuilder(null, false, R.string.provider_field_login, 3);
        // The dialog starts with the current value, so the user can edit it instead of retyping
        // it.
        dlg.setText(ProviderEditFragment.getLoginView(this.adapter).getText(), null);
        FragmentActivity activity = this.adapter.requireActivity();
        Intrinsics.checkExpressionValueIsNotNull(activity, "requireActivity()");
        dlg.show(activity, new ProviderNameUpdater(this));
        return Unit.INSTANCE;
    }
}
