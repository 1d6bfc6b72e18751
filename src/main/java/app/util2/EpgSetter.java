/*
 * Stores the EPG text from the input dialog in the provider's "epg" attribute and saves all
 * providers.
 */
package app.util2;

import app.config.AppSettings;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import studio.daldefen.ottnavigatou.integration.Providers;

public final class EpgSetter extends Lambda implements Function1 {
    public final EpgDialog owner;

    public EpgSetter(EpgDialog owner) {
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
        // A null result from trimToNull removes the attribute, so an unset value is an absent key
        // rather than a stored string.
        if (str == null) {
            owner.provider.getAttrs().remove("epg");
        } else {
            owner.provider.getAttrs().put("epg", str);
        }
        // Saves after every submit, even when the value is unchanged.
        Providers.INSTANCE.save(AppSettings.prefs.getPreferences());
        return Unit.INSTANCE;
    }
}
