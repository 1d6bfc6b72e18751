// Stand-in for ExoPlayer 2.10's DefaultBandwidthMeter (not served by any registry): a plain stand-in that
// keeps its initial bitrate estimate; the stand-in player measures no transfers.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public final class DefaultBandwidthMeter {
    private final long initialBitrateEstimate;

    private DefaultBandwidthMeter(long initialBitrateEstimate) {
        this.initialBitrateEstimate = initialBitrateEstimate;
    }

    public static final class Builder {
        private long initialBitrateEstimate = 1000000;

        public Builder(Context context) {
        }

        public Builder setInitialBitrateEstimate(long initialBitrateEstimate) {
            this.initialBitrateEstimate = initialBitrateEstimate;
            return this;
        }

        public DefaultBandwidthMeter build() {
            return new DefaultBandwidthMeter(initialBitrateEstimate);
        }
    }
}
