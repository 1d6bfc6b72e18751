// Stand-in for ExoPlayer 2.10's ClippingMediaSource (not served by any registry): a plain stand-in that
// opens the wrapped source and gives the stand-in player the clipped duration.
package com.google.android.exoplayer2.source;

import java.io.IOException;

public final class ClippingMediaSource implements MediaSource {
    private final MediaSource mediaSource;
    private final long durationUs;

    public ClippingMediaSource(MediaSource mediaSource, long durationUs) {
        this.mediaSource = mediaSource;
        this.durationUs = durationUs;
    }

    @Override
    public void maybeThrowSourceInfoRefreshError() throws IOException {
        mediaSource.maybeThrowSourceInfoRefreshError();
    }

    @Override
    public long getDurationUs() {
        return durationUs;
    }
}
