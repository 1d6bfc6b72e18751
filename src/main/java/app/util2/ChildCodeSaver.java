package app.util2;

import app.config.AppSettings;
import f.Unit;
import f.d.a.Function1;
import app.util.collections.Intrinsics;
import app.util.collections.Lambda;

/**
 * Validates the entered child code, stores it, then reopens the child-mode settings.
 */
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
            Intrinsics.throwParameterIsNullException("it");
            throw null;
        }
        // Input that is not exactly 4 characters, or that fails either check, is stored as "0000".
        if (f.i.g_2.b(it) || it.length() != 4 || !f.a.h_2.a(it)) {
            it = "0000";
        }
        AppSettings.settings.edit().putString(AppSettings.ChildCode.key, it).apply();
        DialogHelper.INSTANCE.showChildModeSettings(owner.activity);

        return Unit.INSTANCE;
    }
}
