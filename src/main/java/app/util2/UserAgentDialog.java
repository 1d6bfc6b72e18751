/*
 * Opens a text-input dialog titled "User Agent", prefilled with the provider's current "ua"
 * attribute, and passes the entered text to UserAgentSetter.
 */
package app.util2;

import android.app.Activity;

import app.player.dialogs.InputDialogBuilder;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import studio.daldefen.ottnavigatou.integration.Providers;

public final class UserAgentDialog extends Lambda implements Function0 {
    public final Providers.Provider provider;
    public final Activity activity;

    public UserAgentDialog(Providers.Provider provider, Activity activity) {
        super(0);
        this.provider = provider;
        this.activity = activity;
    }

    @Override
    public Object invoke() {
        InputDialogBuilder builder = new InputDialogBuilder("User Agent", false, 0, 6);
        // A provider without a "ua" attribute yields null here, so the field is prefilled with
        // null.
        builder.setText((CharSequence) provider.getAttrs().get("ua"), null);
        // UserAgentSetter keeps this instance to reach the same provider.
        builder.show(activity, new UserAgentSetter(this));
        return Unit.INSTANCE;
    }
}
