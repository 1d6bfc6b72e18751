package app.channels;

import kotlin.collections.CollectionsKt;

public final class RunnableTask implements Runnable {
    public final Runnable runnable;

    public RunnableTask(Runnable runnable) {
        this.runnable = runnable;
    }

    /**
     * Exceptions from the wrapped runnable are swallowed. An Error still propagates.
     */
    @Override
    public final void run() {
        try {
            this.runnable.run();
        } catch (Exception ignore) {
            CollectionsKt.listOf(ignore);
        }
    }
}
