/*
 * Opens a text-input dialog titled with the provider EPG string, prefilled with the provider's
 * current "epg" attribute, and passes the entered text to EpgSetter.
 */
package app.util2;

import android.app.Activity;

import app.player.dialogs.InputDialogBuilder;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import studio.daldefen.ottnavigatou.R;
import studio.daldefen.ottnavigatou.integration.Providers;

public final class EpgDialog extends Lambda implements Function0 {
    public final Providers.Provider provider;
    public final Activity activity;

    public EpgDialog(Providers.Provider provider, Activity activity) {
        super(0);
        this.provider = provider;
        this.activity = activity;
    }

    @Override
    public Object invoke() {
        InputDialogBuilder builder = new InputDialogBuilder(null, false, R.string.btn_provider_attr_epg, 3);
        // A provider without an "epg" attribute yields null here, so the field is prefilled with
        // null.
        builder.setText((CharSequence) provider.getAttrs().get("epg"), null);
        // EpgSetter keeps this instance to reach the same provider when the dialog returns.
        builder.show(activity, new EpgSetter(this));
        return Unit.INSTANCE;
    }
}
