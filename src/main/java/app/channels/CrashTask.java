package app.channels;

/**
 * Always throws; it is meant to run on its own thread.
 */
public final class CrashTask implements Runnable {
    public static final CrashTask INSTANCE = new CrashTask();

    public CrashTask() {
    }

    @Override
    public final void run() {
        throw new NullPointerException();
    }
}
