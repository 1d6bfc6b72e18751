// Stand-in for Google Mobile Ads' InterstitialAd (com.google.android.gms.ads; not served by any registry):
// a plain stand-in that never has a loaded ad, so show() shows nothing.
package com.google.android.gms.ads;

public final class InterstitialAd {
    public void show() {
    }
}
