// Stand-in for Play Core's AppUpdateInfo (see AppUpdateManager): the install status of the app's update.
package com.google.android.play.core.appupdate;

public class AppUpdateInfo {
    private final int installStatus;

    AppUpdateInfo(int installStatus) {
        this.installStatus = installStatus;
    }

    public int installStatus() {
        return installStatus;
    }
}
