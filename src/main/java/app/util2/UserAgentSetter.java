/*
 * Stores the user-agent text from the input dialog in the provider's "ua" attribute and saves all
 * providers.
 */
package app.util2;

import app.config.AppSettings;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import studio.daldefen.ottnavigatou.integration.Providers;

public final class UserAgentSetter extends Lambda implements Function1 {
    public final UserAgentDialog owner;

    public UserAgentSetter(UserAgentDialog owner) {
        super(1);
        this.owner = owner;
    }

    @Override
    public Object invoke(Object arg) {
        String it = (String) arg;
        if (it == null) {
            Intrinsics.checkParameterIsNotNull(it, "it");
            throw null;
        }
        String str = app.util.TextUtils2.trimToNull((CharSequence) it);
        // A null result from trimToNull removes the attribute, so no user agent is stored for that
        // provider; any other result is stored as returned.
        if (str == null) {
            owner.provider.getAttrs().remove("ua");
        } else
            owner.provider.getAttrs().put("ua", str);
        // Persists the whole provider set after every submit, even when the value is unchanged.
        Providers.INSTANCE.save(AppSettings.prefs.getPreferences());
        return Unit.INSTANCE;
    }
}
