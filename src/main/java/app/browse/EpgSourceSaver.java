/*
 * Saves the text entered in the EPG source dialog. Blank input becomes null, and the value is
 * stored under the preference key of the setting held by the dialog action.
 */
package app.browse;

import app.config.AppSettings;
import app.util.TextUtils2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class EpgSourceSaver extends Lambda implements Function1 {
    public final EpgSourceDialogAction this$0;

    public EpgSourceSaver(EpgSourceDialogAction epgSourceDialogAction) {
        super(1);
        this.this$0 = epgSourceDialogAction;
    }

    @Override
    public Object invoke(Object obj) {
        String str = (String) obj;
        if (str == null) {
            Intrinsics.checkParameterIsNotNull(str, "newValue");
            throw null;
        }
        String a = TextUtils2.nullIfBlank(str);
        // apply writes in the background, and putString with null removes the key, so blank input
        // clears the custom source.
        AppSettings.prefs.edit().putString(((AppSettings) this.this$0.$scope.getValue()).key, a).apply();
        // The helper call runs only for non-blank input.
        if (a != null) {
            TextUtils2.noOpVarargs("set_user_custom_epg_source", new Object[]{"url", a});
        }
        return Unit.INSTANCE;
    }
}
