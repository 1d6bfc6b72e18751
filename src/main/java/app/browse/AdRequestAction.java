/*
 * Shows a loaded interstitial ad only when the time stored under "112" plus
 * AppConfig.Timeouts.longTtl has passed.
 */
package app.browse;

import app.channels.AppPrefs;
import app.channels.TaskScheduler2;
import app.config.AppConfig;

public final class AdRequestAction extends com.google.android.gms.ads.AdListener {
    public final com.google.android.gms.ads.InterstitialAd $loader;

    public AdRequestAction(com.google.android.gms.ads.InterstitialAd loader) {
        this.$loader = loader;
    }

    @Override
    public void onAdLoaded() {
        // Throttled by the time stored under "112"
        if (AppPrefs.getLong$default(TaskScheduler2.INSTANCE.getMainTasksAlt(), "112", 0L, 2) + AppConfig.Timeouts.longTtl < System.currentTimeMillis()) {
            // With nothing stored, the default 0 makes the check pass, so the first load shows the
            // ad. The stamp is written before show(), so even if show() throws, the next load
            // waits a full timeout.
            TaskScheduler2.INSTANCE.getMainTasksAlt().putNumber("112", Long.valueOf(System.currentTimeMillis()));
            this.$loader.show();
        }
    }
}
