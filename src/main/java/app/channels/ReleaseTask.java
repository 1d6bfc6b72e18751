package app.channels;

public final class ReleaseTask implements Runnable {
    public final AppPrefs target;

    public ReleaseTask(AppPrefs destination) {
        this.target = destination;
    }

    @Override
    public final void run() {
        // The whole task is this one call on the given preferences.
        target.clearLegacyKeys();
    }
}
