package app.browse;

import f.Unit;
import f.d.a.Function1;
import app.util.collections.Intrinsics;
import app.util.collections.Lambda;
import app.config.AppSettings;
import studio.daldefen.ottnavigatou.ConfigActivity;

public final class DealerCodeAction extends Lambda implements Function1 {
    public final ServiceCodeDialogAction $activity;

    public DealerCodeAction(ServiceCodeDialogAction serviceCodeDialogAction) {
        super(1);
        this.$activity = serviceCodeDialogAction;
    }

    @Override
    public Object invoke(Object obj) {
        String str = (String) obj;
        if (str != null) {
            // The trimmed length must be 2 to 10. Outside that range nothing is saved and the
            // dialog is not shown again. The stored value is the trimmed text, not the raw input.
            CharSequence trimmed = f.i.g_2.c(str);
            int length = trimmed.toString().length();
            if (2 <= length && 10 >= length) {
                AppSettings.prefs.edit().putString(AppSettings.DealerCode.key, f.i.g_2.c(str).toString()).apply();
                ConfigActivity.triggerDealerDialog(this.$activity.$activity);
            }
            return Unit.INSTANCE;
        }
        Intrinsics.a("it");
        throw null;
    }
}
