/*
 * Wraps a task for TaskScheduler: the run is skipped while the application needs a reload, and any
 * Exception is swallowed.
 */
package app.channels;

import studio.daldefen.ottnavigatou.MainApplication;

public final class GuardedRunnable implements Runnable {
    public GuardedRunnable(Runnable task) {
        this.task = task;
    }

    @Override
    public final void run() {
        try {
            if (MainApplication.accessors.getInstance().isNeedsReload()) {
                return;
            }
            this.task.run();
        } catch (Exception e) {
            app.util.TextUtils2.noOpThrowable(e);
        }
    }

    public final Runnable task;
}
