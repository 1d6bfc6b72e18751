/*
 * Callback for the backup input dialog. It receives the entered code and hands a RestoreBackupTask
 * for it to TaskScheduler2 instead of restoring here, then returns Unit.
 */
package app.browse;

import app.channels.TaskScheduler2;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class OnCodeEntered extends Lambda implements Function1 {
    public final ShowBackupDialog owner;

    public OnCodeEntered(ShowBackupDialog showBackupDialog) {
        super(1);
        this.owner = showBackupDialog;
    }

    @Override
    public Object invoke(Object obj) {
        String str = (String) obj;
        // A null code fails the Kotlin not-null check, which throws before the throw null is
        // reached.
        if (str == null) {
            Intrinsics.checkParameterIsNotNull(str, "it");
            throw null;
        }
        TaskScheduler2.scheduleDelayedDefault(TaskScheduler2.INSTANCE, null, new RestoreBackupTask(this, str), 1);
        return Unit.INSTANCE;
    }
}
