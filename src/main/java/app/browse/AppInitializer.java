package app.browse;

import android.app.Activity;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;

import kotlin.jvm.internal.Intrinsics;
import studio.daldefen.ottnavigatou.MainActivity;

/**
 * The app update check. Created once by MainApplication.onCreate: each resume of the main screen runs
 * the weekly check (TrialPromptAction); the "check for updates" sheet item (UpdateSheetAction) runs it
 * on request.
 */
public final class AppInitializer {
    public AppInitializer() {
        MainActivity.setResumeCallback(new TrialPromptAction(this));
    }

    /**
     * Asks the store's app update service (Play Core's AppUpdateManager) for the app's update state;
     * UpdateCheckListener offers an update that the store has downloaded. Here that service is the
     * Play Core stand-in (stubs/java).
     */
    public static final void checkForUpdatesFrom(AppInitializer updater, Activity activity, boolean userInitiated) {
        if (activity == null) {
            Intrinsics.checkParameterIsNotNull(activity, "activity");
            throw null;
        }
        AppUpdateManager manager = AppUpdateManagerFactory.create(activity);
        manager.getAppUpdateInfo().addOnSuccessListener(new UpdateCheckListener(manager, activity));
    }
}
