/*
 * Saves the child code typed into the input dialog, then returns the user to the child-mode
 * settings screen.
 */
package app.util2;

import app.config.AppSettings;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ChildCodeSaver extends Lambda implements Function1 {
    public final ChildCodeDialog owner;

    public ChildCodeSaver(ChildCodeDialog owner) {
        super(1);
        this.owner = owner;
    }

    @Override
    public Object invoke(Object str) {
        String it = (String) str;
        if (it == null) {
            Intrinsics.checkParameterIsNotNull(it, "it");
            throw null;
        }
        // Anything that is not four characters accepted by isNumeric is replaced by "0000"; for
        // example "123" and "12a4" both save as "0000", while "0420" is kept.
        if (kotlin.text.StringsKt.isBlank(it) || it.length() != 4 || !app.util.TextUtils2.isNumeric(it)) {
            it = "0000";
        }
        // Writes straight to the preference key, and apply() commits without blocking the calling
        // thread.
        AppSettings.prefs.edit().putString(AppSettings.ChildCode.key, it).apply();
        DialogHelper.INSTANCE.showChildModeSettings(owner.activity);

        return Unit.INSTANCE;
    }
}
