// Stand-in for Play Core's AppUpdateManager (com.google.android.play.core.appupdate; not served by any
// registry): a plain stand-in for the store's update service. The store has no newer build of the app, so
// there is no update, unless a test's own call (setDownloadedUpdate) gives it one that is downloaded.
package com.google.android.play.core.appupdate;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.android.play.core.tasks.Task;

public class AppUpdateManager {
    // 11 is InstallStatus.DOWNLOADED, 0 InstallStatus.UNKNOWN (nothing downloaded)
    static final int DOWNLOADED = 11;
    private static int storeVersionCode;
    private static boolean downloaded;

    private final Context context;

    AppUpdateManager(Context context) {
        this.context = context;
    }

    /** A test's own call: the store has the app's build versionCode and has downloaded it. */
    public static synchronized void setDownloadedUpdate(int versionCode) {
        storeVersionCode = versionCode;
        downloaded = true;
    }

    /** The update state: a download waits for install only while the store's build is newer than this one. */
    public Task<AppUpdateInfo> getAppUpdateInfo() {
        int installed;
        try {
            installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            installed = 0;
        }
        synchronized (AppUpdateManager.class) {
            return new Task<>(new AppUpdateInfo(downloaded && storeVersionCode > installed ? DOWNLOADED : 0));
        }
    }

    /** Installs a downloaded update (the real service then restarts the app); afterwards none waits. */
    public void completeUpdate() {
        synchronized (AppUpdateManager.class) {
            downloaded = false;
        }
    }
}
