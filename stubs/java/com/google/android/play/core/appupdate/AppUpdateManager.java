// Stand-in for Play Core's AppUpdateManager (com.google.android.play.core.appupdate; not served by any
// registry): a plain stand-in for a store that never has an update, so there is never one to complete.
package com.google.android.play.core.appupdate;

public class AppUpdateManager {
    public void completeUpdate() {
        // No update is ever available or downloaded here: nothing to install.
    }
}
