/*
 * Starting point for creating a backup. It schedules an UploadBackupTask on TaskScheduler2 and
 * returns Unit at once, so gathering and uploading happen in the scheduled task.
 */
package app.browse;

import app.channels.TaskScheduler2;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class StartBackupTask extends Lambda implements Function0 {
    public final SettingsFragment owner;

    public StartBackupTask(SettingsFragment settingsFragment) {
        super(0);
        this.owner = settingsFragment;
    }

    @Override
    public Object invoke() {
        TaskScheduler2.scheduleDelayedDefault(TaskScheduler2.INSTANCE, null, new UploadBackupTask(this), 1);
        return Unit.INSTANCE;
    }
}
