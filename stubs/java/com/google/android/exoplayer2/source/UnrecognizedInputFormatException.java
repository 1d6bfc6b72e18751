// Stand-in for ExoPlayer 2.10's UnrecognizedInputFormatException (not served by any registry): a plain
// stand-in; the stand-in HlsMediaSource raises it when a playlist does not start with #EXTM3U.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import java.io.IOException;

public class UnrecognizedInputFormatException extends IOException {
    public final Uri uri;

    public UnrecognizedInputFormatException(String message, Uri uri) {
        super(message);
        this.uri = uri;
    }
}
