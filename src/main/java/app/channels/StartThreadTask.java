package app.channels;

public final class StartThreadTask implements Runnable {
    public static final StartThreadTask INSTANCE = new StartThreadTask();

    public StartThreadTask() {
    }

    @Override
    public final void run() {
        // The NullPointerException runs on a new thread, so the thread's uncaught handler receives
        // it.
        new Thread(CrashTask.INSTANCE).start();
    }
}
