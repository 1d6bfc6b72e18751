package app.provider.edit;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.player.dialogs.InputDialogBuilder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import studio.daldefen.ottnavigatou.R;

/**
 * Opens a token input dialog prefilled with the current token text. The entered value goes to
 * TokenFieldUpdater.
 */
public final class TokenFieldAction extends Lambda implements Function1 {
    public final ProviderEditFragment adapter;

    public TokenFieldAction(ProviderEditFragment a) {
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

        InputDialogBuilder dlg = new InputDialogBuilder(null, false, R.string.provider_field_token, 3);
        dlg.setText(ProviderEditFragment.getTokenView(this.adapter).getText(), null);
        // requireActivity throws IllegalStateException if the fragment is detached.
        FragmentActivity activity = this.adapter.requireActivity();
        Intrinsics.checkExpressionValueIsNotNull(activity, "requireActivity()");
        dlg.show(activity, new TokenFieldUpdater(this));
        return Unit.INSTANCE;
    }
}
