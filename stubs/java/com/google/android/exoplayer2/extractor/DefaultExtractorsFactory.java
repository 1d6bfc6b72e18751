// Stand-in for ExoPlayer 2.10's DefaultExtractorsFactory (not served by any registry): a plain stand-in
// that keeps its settings; the stand-in player extracts nothing.
package com.google.android.exoplayer2.extractor;

public final class DefaultExtractorsFactory {
    private boolean constantBitrateSeekingEnabled;
    private int tsFlags;

    public DefaultExtractorsFactory() {
    }

    public synchronized DefaultExtractorsFactory setConstantBitrateSeekingEnabled(boolean constantBitrateSeekingEnabled) {
        this.constantBitrateSeekingEnabled = constantBitrateSeekingEnabled;
        return this;
    }

    public synchronized DefaultExtractorsFactory setTsExtractorFlags(int flags) {
        this.tsFlags = flags;
        return this;
    }
}
