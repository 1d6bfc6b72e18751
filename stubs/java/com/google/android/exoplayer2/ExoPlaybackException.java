// Stand-in for ExoPlayer 2.10's ExoPlaybackException (not served by any registry): a plain stand-in; the
// stand-in player raises it for a source it cannot open (type source) or an unexpected failure.
package com.google.android.exoplayer2;

import java.io.IOException;

public final class ExoPlaybackException extends Exception {
    public static final int TYPE_SOURCE = 0;
    public static final int TYPE_RENDERER = 1;
    public static final int TYPE_UNEXPECTED = 2;

    public final int type;

    private ExoPlaybackException(int type, Throwable cause) {
        super(cause);
        this.type = type;
    }

    public static ExoPlaybackException createForSource(IOException cause) {
        return new ExoPlaybackException(TYPE_SOURCE, cause);
    }

    public static ExoPlaybackException createForUnexpected(RuntimeException cause) {
        return new ExoPlaybackException(TYPE_UNEXPECTED, cause);
    }

    public IOException getSourceException() {
        checkType(TYPE_SOURCE);
        return (IOException) getCause();
    }

    public Exception getRendererException() {
        checkType(TYPE_RENDERER);
        return (Exception) getCause();
    }

    public RuntimeException getUnexpectedException() {
        checkType(TYPE_UNEXPECTED);
        return (RuntimeException) getCause();
    }

    private void checkType(int expected) {
        if (type != expected) {
            throw new IllegalStateException();
        }
    }
}
