// Stand-in for Google Mobile Ads' AdListener (com.google.android.gms.ads; not served by any registry): a
// plain stand-in; as no ad ever loads here, onAdLoaded is never called.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }
}
