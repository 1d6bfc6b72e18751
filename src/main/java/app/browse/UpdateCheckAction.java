/*
 * Option-sheet row action that runs AppInitializer.checkForUpdatesFrom with the owning
 * UpdateSheetAction's initializer and the given Activity, passing true where TrialPromptAction
 * passes false.
 */
package app.browse;

import android.app.Activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class UpdateCheckAction extends Lambda implements Function0 {
    public final Activity activity;

    public final UpdateSheetAction owner;

    public UpdateCheckAction(UpdateSheetAction updateSheetAction, Activity activity) {
        super(0);
        this.owner = updateSheetAction;
        this.activity = activity;
    }

    @Override
    public Object invoke() {
        AppInitializer.checkForUpdatesFrom(this.owner.updater, this.activity, true);
        return Unit.INSTANCE;
    }
}
