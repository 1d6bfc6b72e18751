/*
 * Builds a plain ad request and loads it into a view when that view is an AdView.
 */
package app.browse;

import android.view.View;

public final class AdUtils {
    /**
     * Each call builds a new request from an empty builder, so no targeting or extras are set.
     */
    public static final com.google.android.gms.ads.AdRequest createAdRequest() {
        com.google.android.gms.ads.AdRequest.Builder builder = new com.google.android.gms.ads.AdRequest.Builder();
        com.google.android.gms.ads.AdRequest request = builder.build();
        return request;
    }

    public static final void loadAd(View view) {
        // A view that is not an AdView is skipped without any error.
        com.google.android.gms.ads.BaseAdView adView = (com.google.android.gms.ads.AdView) (!(view instanceof com.google.android.gms.ads.AdView) ? null : view);
        // A null from the cast guard is the only case that skips loading.
        if (adView != null) {
            adView.loadAd(createAdRequest());
        }
    }
}
