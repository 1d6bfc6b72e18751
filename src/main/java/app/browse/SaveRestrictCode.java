/*
 * Kotlin one-argument callback that stores a new channel restriction code. Input that is not
 * exactly four numeric characters is replaced by the original code. A code equal to the original
 * is stored as null rather than repeated. For example, "12a4" or "123" store null, and "5678"
 * stores "5678" unless the original is also "5678".
 */
package app.browse;

import app.config.AppSettings;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SaveRestrictCode extends Lambda implements Function1 {
    public final String originalCode;

    public SaveRestrictCode(String originalCode) {
        super(1);
        this.originalCode = originalCode;
    }

    @Override
    public Object invoke(Object obj) {
        String restrictCode = (String) obj;
        // A null argument fails the Kotlin not-null check and throws.
        if (restrictCode == null) {
            Intrinsics.checkParameterIsNotNull(restrictCode, "it");
            throw null;
        }
        // Anything other than a four-digit code keeps the current one.
        if (restrictCode.length() != 4 || !app.util.TextUtils2.isNumeric(restrictCode)) {
            restrictCode = this.originalCode;
        }
        AppSettings.prefs.edit().putString(AppSettings.ChannelRestrictCode.key, Intrinsics.areEqual((Object) restrictCode, (Object) this.originalCode) ? null : restrictCode)
                .apply();
        return Unit.INSTANCE;
    }
}
