/*
 * Periodic update-check trigger, called with the current Activity; it acts only when the scheduler
 * reports flag 16. The first call only schedules the next check a week ahead. Later calls do
 * nothing until that time has passed. Then they push it another week ahead and call
 * AppInitializer.checkForUpdatesFrom with false, swallowing any exception from it.
 */
package app.browse;

import android.app.Activity;

import app.channels.AppPrefs;
import app.channels.TaskScheduler2;
import app.util.TextUtils2;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class TrialPromptAction extends Lambda implements Function1 {
    public final AppInitializer updater;

    public TrialPromptAction(AppInitializer appInitializer) {
        super(1);
        this.updater = appInitializer;
    }

    @Override
    public Object invoke(Object obj) {
        Activity activity = (Activity) obj;
        if (activity == null) {
            Intrinsics.checkParameterIsNotNull(activity, "activity");
            throw null;
        } else if (TaskScheduler2.INSTANCE.hasFlag(16)) {
            // Key "120" holds the time of the next update check, one week ahead
            long nextCheckAt = AppPrefs.getLong$default(TaskScheduler2.INSTANCE.getMainTasks(), "120", 0L, 2);
            if (nextCheckAt == 0) {
                TaskScheduler2.INSTANCE.getMainTasks().putNumber("120", Long.valueOf(System.currentTimeMillis() + ((long) (((double) 86400000L) * 7.0d))));
            } else if (System.currentTimeMillis() > nextCheckAt) {
                // The next time is stored before the check runs, so a failing check still waits a
                // full week: 86,400,000 ms times 7 is 604,800,000 ms.
                TaskScheduler2.INSTANCE.getMainTasks().putNumber("120", Long.valueOf(System.currentTimeMillis() + ((long) (((double) 86400000L) * 7.0d))));
                try {
                    AppInitializer.checkForUpdatesFrom(this.updater, activity, false);
                } catch (Exception e) {
                    TextUtils2.noOpThrowable(e);
                }
            }
        }
        return Unit.INSTANCE;
    }
}
