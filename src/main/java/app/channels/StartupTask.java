package app.channels;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import studio.daldefen.ottnavigatou.MainApplication;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs the startup steps on an executor thread, in a fixed order. If onStart throws, no later step
 * runs.
 */
public final class StartupTask implements Runnable {
    public final Function0<Unit> callback;
    public final Function0<Unit> onBasic;
    public final Function0<Unit> onStart;

    public StartupTask(Function0<Unit> function0, Function0<Unit> function02, Function0<Unit> function03) {
        this.onStart = function0;
        this.onBasic = function02;
        this.callback = function03;
    }

    @Override
    public final void run() {
        Function0<Unit> function0 = this.onStart;

        function0.invoke();

        try {
            // This opens the writable database before any scheduler task runs. A failure is
            // swallowed so that startup still goes on.
            MainApplication.AppAccessors.getDatabase().getWritableDatabase();
        } catch (Exception ignore) {
            CollectionsKt.listOf(ignore);
        }

        // Main tasks run here, ahead of the others. An exception from one does not stop the loop.
        for (AppPrefs locked : CollectionsKt.listOf(TaskScheduler2.INSTANCE.getMainTasks())) {
            try {
                locked.execute();
            } catch (Exception ignore) {
                CollectionsKt.listOf(ignore);
            }
        }

        ScheduledThreadPoolExecutor executorService = TaskScheduler2.executor;
        if (executorService == null) {
            Intrinsics.throwUninitializedPropertyAccessException("executorService");
            throw null;
        }
        Function0<Unit> function02 = this.onBasic;
        // onBasic is queued 10 ms later on the same pool, so it may overlap the loop below and the
        // callback.
        executorService.schedule((Runnable) (function02 != null ? new InvokeAction(function02) : function02), 10, TimeUnit.MILLISECONDS);

        // The order is fixed: analytics, db, cache, io, ui, network. Each failure is isolated.
        for (TaskScheduler locked3 : CollectionsKt.listOf(new TaskScheduler[]{TaskScheduler2.INSTANCE.getAnalyticsTasks(), TaskScheduler2.INSTANCE.getDbTasks(), TaskScheduler2.INSTANCE.getCache(), TaskScheduler2.INSTANCE.getIoTasksAlt(), TaskScheduler2.INSTANCE.getUiTasks(), TaskScheduler2.INSTANCE.getNetworkTasks()})) {
            try {
                locked3.execute();
            } catch (Exception ignore) {
                CollectionsKt.listOf(ignore);
            }
        }

        // The callback runs only after every task above has returned, but it may run before
        // onBasic.
        this.callback.invoke();
    }
}
