/*
 * Adds one check-for-updates row to an option sheet for the given Activity; choosing the row runs
 * an UpdateCheckAction bound to this object's initializer and that Activity. Both arguments must
 * be non-null, or the Kotlin null check throws before anything is added. The sheet is not shown
 * here, so the caller decides when to display it.
 */
package app.browse;

import android.app.Activity;

import app.player.dialogs.OptionSheet;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import studio.daldefen.ottnavigatou.R;

public final class UpdateSheetAction extends Lambda implements Function2 {
    public final AppInitializer updater;

    public UpdateSheetAction(AppInitializer appInitializer) {
        super(2);
        this.updater = appInitializer;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        OptionSheet optionSheet = (OptionSheet) obj;
        Activity activity = (Activity) obj2;
        if (optionSheet == null) {
            Intrinsics.checkParameterIsNotNull(optionSheet, "sheet");
            throw null;
        } else if (activity == null) {
            Intrinsics.checkParameterIsNotNull(activity, "activity");
            throw null;
        } else {
            optionSheet.addItem(null, null, R.string.check_for_updates, null, 0, new UpdateCheckAction(this, activity), false, false, null, null, null);
            return Unit.INSTANCE;
        }
    }
}
