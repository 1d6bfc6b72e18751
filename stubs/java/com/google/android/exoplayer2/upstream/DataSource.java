// Stand-in for ExoPlayer 2.10's DataSource (not served by any registry): a plain stand-in; a source of
// bytes that is opened, read and closed.
package com.google.android.exoplayer2.upstream;

import java.io.IOException;

public interface DataSource {
    interface Factory {
        DataSource createDataSource();
    }

    /** Opens the source; returns its length in bytes, or -1 when unknown. */
    long open(DataSpec dataSpec) throws IOException;

    /** Reads up to readLength bytes; returns -1 at the end of the input. */
    int read(byte[] buffer, int offset, int readLength) throws IOException;

    void close() throws IOException;
}
