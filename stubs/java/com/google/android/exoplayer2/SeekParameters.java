// Stand-in for ExoPlayer 2.10's SeekParameters (not served by any registry): a plain stand-in holding the
// seek tolerances (the stand-in player seeks exactly).
package com.google.android.exoplayer2;

public final class SeekParameters {
    public final long toleranceBeforeUs;
    public final long toleranceAfterUs;

    public SeekParameters(long toleranceBeforeUs, long toleranceAfterUs) {
        if (toleranceBeforeUs < 0 || toleranceAfterUs < 0) {
            throw new IllegalArgumentException();
        }
        this.toleranceBeforeUs = toleranceBeforeUs;
        this.toleranceAfterUs = toleranceAfterUs;
    }
}
