/*
 * Callback for the service code input dialog. It stores trimmed text of 2 to 10 characters as the
 * dealer code, then reopens the dealer dialog through the owning ServiceCodeDialogAction.
 */
package app.browse;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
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
            CharSequence trimmed = kotlin.text.StringsKt.trim(str);
            int length = trimmed.toString().length();
            // Length is counted after trimming: "  ab  " counts as 2 and is saved as "ab". A 1- or
            // 11-character entry is dropped silently and no dialog reappears.
            if (2 <= length && 10 >= length) {
                AppSettings.prefs.edit().putString(AppSettings.DealerCode.key, kotlin.text.StringsKt.trim(str).toString()).apply();
                this.$activity.$activity.showDealerDialog();
            }
            return Unit.INSTANCE;
        }
        // A null argument fails the Kotlin parameter check and throws.
        Intrinsics.checkParameterIsNotNull(str, "it");
        throw null;
    }
}
