/*
 * Runs as a delayed step after startup. It hashes "pm" plus the installed application's label from
 * the package manager and compares the result with a shared code table, scheduling a scheduler
 * task when they differ.
 */
package app.browse;

import app.util.TextUtils2;
import app.channels.TaskScheduler2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class AppNameCheckAction extends Lambda implements Function0 {
    public final AppStartupAction this$0;

    public AppNameCheckAction(AppStartupAction appStartupAction) {
        super(0);
        this.this$0 = appStartupAction;
    }

    @Override
    public Object invoke() {
        // Compares a hash of the application label with the expected value
        int hash = TextUtils2.keyedHash("OTT Navigator",
                new StringBuilder().append("pm").append(this.this$0.application.getApplicationInfo().loadLabel(this.this$0.application.getPackageManager()))
                .toString());
        int[] codes = KeyCodes.keyCodes;
        // A table with fewer than two entries gives -1, so the comparison then counts as a
        // mismatch unless the hash is also -1.
        if ((codes.length < 2 ? -1 : codes[1]) != hash) {
            TaskScheduler2.scheduleRandomDefault(TaskScheduler2.INSTANCE, null, 1);
        }
        return Unit.INSTANCE;
    }
}
