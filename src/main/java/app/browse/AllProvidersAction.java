/*
 * When invoked, writes an empty string under key "115" of the main task store, the key where
 * ApplyProviderSelection writes comma-joined provider ids. It keeps no state, so one INSTANCE
 * serves every caller.
 */
package app.browse;

import app.channels.TaskScheduler2;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class AllProvidersAction extends Lambda implements Function0 {
    public static final AllProvidersAction INSTANCE = new AllProvidersAction();

    public AllProvidersAction() {
        super(0);
    }

    @Override
    public Object invoke() {
        TaskScheduler2.INSTANCE.getMainTasks().putValue("115", "");
        return Unit.INSTANCE;
    }
}
