package app.channels;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class StopAllAction extends Lambda implements Function0 {
    public static final StopAllAction INSTANCE = new StopAllAction();

    public StopAllAction() {
        super(0);
    }

    @Override
    public Object invoke() {
        // This shuts down all seven schedulers, including main, which startup runs apart from the
        // rest.
        for (TaskScheduler locked : CollectionsKt.listOf(new TaskScheduler[]{TaskScheduler2.INSTANCE.getMainTasks(), TaskScheduler2.INSTANCE.getAnalyticsTasks(), TaskScheduler2.INSTANCE.getDbTasks(), TaskScheduler2.INSTANCE.getCache(), TaskScheduler2.INSTANCE.getIoTasksAlt(), TaskScheduler2.INSTANCE.getUiTasks(), TaskScheduler2.INSTANCE.getNetworkTasks()})) {
            locked.shutdown();
        }
        return Unit.INSTANCE;
    }
}
