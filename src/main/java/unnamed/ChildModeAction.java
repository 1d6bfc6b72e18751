/*
 * Preference-changing callback bound to an Activity. Kinds 0 and 1 write false or true under the
 * ChildMode key, copy the same value into TaskScheduler2's debug mode and finish the activity.
 * Kind 2 inverts ChildCategories and reopens the child-mode settings dialog on that activity.
 */
package unnamed;

import android.app.Activity;
import android.content.SharedPreferences;

import app.channels.TaskScheduler2;
import app.config.AppSettings;
import app.util2.DialogHelper;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ChildModeAction extends Lambda implements Function0 {
    public final int kind;
    public final Object target;

    public ChildModeAction(int kind, Object target) {
        super(0);
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch(kind) {
            case 0: {
                // apply() updates the in-memory preferences at once and writes to storage in the
                // background, so finish() below does not wait for the write.
                AppSettings.prefs.edit().putBoolean(AppSettings.ChildMode.key, false).apply();
                TaskScheduler2.INSTANCE.setDebugMode(false);
                ((Activity)target).finish();
                return Unit.INSTANCE;
            }
            case 1: {
                AppSettings.prefs.edit().putBoolean(AppSettings.ChildMode.key, true).apply();
                TaskScheduler2.INSTANCE.setDebugMode(true);
                ((Activity)target).finish();
                return Unit.INSTANCE;
            }
            case 2: {
                SharedPreferences.Editor editor = AppSettings.prefs.edit();
                // The new value comes from isEnabled at call time; for example, an enabled flag is
                // stored as false.
                AppSettings childCategories = AppSettings.ChildCategories;
                // Toggles the child categories flag
                editor.putBoolean(childCategories.key, !childCategories.isEnabled()).apply();
                DialogHelper.INSTANCE.showChildModeSettings((Activity)target);
                return Unit.INSTANCE;
            }
            default:
                throw null;
        }
    }
}
