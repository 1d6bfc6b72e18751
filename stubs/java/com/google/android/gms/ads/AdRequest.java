// Stand-in for Google Mobile Ads' AdRequest (com.google.android.gms.ads; not served by any registry): a
// plain stand-in; a request that carries nothing, as no ad is ever loaded here.
package com.google.android.gms.ads;

public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
