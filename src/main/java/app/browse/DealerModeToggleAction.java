/*
 * Flips TaskScheduler2's verbose flag, saves the new value as the dealer mode preference, and
 * reopens the dealer dialog.
 */
package app.browse;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import app.channels.TaskScheduler2;
import app.config.AppSettings;
import studio.daldefen.ottnavigatou.ConfigActivity;

public final class DealerModeToggleAction extends Lambda<Unit> implements Function0<Unit> {
    public final ConfigActivity $activity;

    public DealerModeToggleAction(ConfigActivity configActivity) {
        super(0);
        this.$activity = configActivity;
    }

    @Override
    public Unit invoke() {
        TaskScheduler2.INSTANCE.setVerbose(!TaskScheduler2.INSTANCE.isVerbose());
        // The value is read back after the flip, so the preference matches the scheduler. apply()
        // writes to disk asynchronously.
        AppSettings.prefs.edit().putBoolean(AppSettings.DealerMode.key, TaskScheduler2.INSTANCE.isVerbose()).apply();
        // Reopened after saving, so the dialog is built once the new value is set.
        this.$activity.showDealerDialog();
        return Unit.INSTANCE;
    }
}
