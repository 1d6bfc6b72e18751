// Stand-in for ExoPlayer 2.10's MediaSource (not served by any registry): a plain stand-in; a source here
// only opens its URI, it loads and extracts no media.
package com.google.android.exoplayer2.source;

import java.io.IOException;

public interface MediaSource {
    /** Opens the source's URI on the calling thread and throws the error that keeps it from playing. */
    void maybeThrowSourceInfoRefreshError() throws IOException;

    /** Stand-in plumbing for SimpleExoPlayer (not library API): the duration in microseconds, if known. */
    default long getDurationUs() {
        return Long.MIN_VALUE + 1;
    }
}
