package app.channels;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class ModelThreadFactory implements ThreadFactory {
    public final AtomicInteger threadCounter = new AtomicInteger();

    @Override
    public Thread newThread(Runnable r) {
        // Threads are named model-1, model-2 and so on, because incrementAndGet hands out 1 first.
        return new Thread(r, "model-" + this.threadCounter.incrementAndGet());
    }
}
