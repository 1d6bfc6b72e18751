package app.browse;

/** Follows an app update download of the store's update manager (Play Core's AppUpdateManager). */
public final class UpdateCheckListener {
    public final Object manager;

    public UpdateCheckListener(Object manager) {
        this.manager = manager;
    }
}
