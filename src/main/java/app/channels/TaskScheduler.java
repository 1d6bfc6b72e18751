/*
 * Base for a scheduler on a ScheduledThreadPoolExecutor that a subclass must assign to executor
 * before anything is scheduled. scheduleOnce and its default-argument helper feed
 * scheduleInternal, which wraps each task in GuardedRunnable and submits it once or with a fixed
 * delay. Once the executor is shut down, submissions are dropped without error.
 */
package app.channels;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.Intrinsics;

public abstract class TaskScheduler {
    public abstract void execute();

    public abstract void shutdown();

    /**
     * A null task is rejected by the Kotlin parameter check; the interval of -1 makes the task run
     * once.
     */
    public final void scheduleOnce(Runnable task, long delayMillis) {
        if (task != null) {
            scheduleInternal(task, delayMillis, -1);
        } else {
            Intrinsics.checkParameterIsNotNull(task, "runnable");
            throw null;
        }
    }

    /**
     * Bit 2 of the mask marks delayMillis as omitted, so it becomes 100; a non-null last argument
     * always throws.
     */
    public static void scheduleOnce$default(TaskScheduler taskScheduler, Runnable runnable, long j, int i, Object obj) {
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: scheduleOnce");
        }
        if ((i & 2) != 0) {
            j = 100L;
        }
        taskScheduler.scheduleOnce(runnable, j);
    }

    /**
     * Delays below 100 ms are raised to 100, so a delay of 0 first runs after 100 ms; an
     * everyMillis of 0 or less means a single run.
     */
    public final void scheduleInternal(final Runnable task, long delayMillis, long everyMillis) {
        synchronized (this) {
            ScheduledThreadPoolExecutor scheduledThreadPoolExecutor = executor;
            if (scheduledThreadPoolExecutor == null) {
                Intrinsics.throwUninitializedPropertyAccessException("executorService");
                throw null;
            } else if (scheduledThreadPoolExecutor.isShutdown()) {
                return;
            } else {
                GuardedRunnable guardedRunnable = new GuardedRunnable(task);
                if (everyMillis > 0) {
                    ScheduledThreadPoolExecutor scheduledThreadPoolExecutor2 = executor;
                    if (scheduledThreadPoolExecutor2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("executorService");
                        throw null;
                    }
                    // Waits everyMillis after each run ends before the next, rather than keeping a
                    // fixed rate.
                    scheduledThreadPoolExecutor2.scheduleWithFixedDelay(guardedRunnable, Math.max(delayMillis, 100L), everyMillis, TimeUnit.MILLISECONDS);
                } else {
                    ScheduledThreadPoolExecutor scheduledThreadPoolExecutor3 = executor;
                    if (scheduledThreadPoolExecutor3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("executorService");
                        throw null;
                    }
                    scheduledThreadPoolExecutor3.schedule(guardedRunnable, Math.max(delayMillis, 100L), TimeUnit.MILLISECONDS);
                }
            }
        }
    }

    /**
     * Unassigned until a subclass sets it; scheduling before then throws the
     * uninitialized-property exception.
     */
    public ScheduledThreadPoolExecutor executor;
}
