/*
 * Stateless action that schedules a task on the shared scheduler and then starts
 * RandomDelayRunnable on a new thread. Each call starts another thread.
 */
package app.browse;

import app.channels.TaskScheduler2;
import app.util2.RandomDelayRunnable;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ThreadStartAction extends Lambda implements Function0 {
    public static final ThreadStartAction INSTANCE = new ThreadStartAction();

    public ThreadStartAction() {
        super(0);
    }

    @Override
    public Object invoke() {
        TaskScheduler2.scheduleRandomDefault(TaskScheduler2.INSTANCE, null, 1);
        new Thread(RandomDelayRunnable.INSTANCE).start();
        return Unit.INSTANCE;
    }
}
