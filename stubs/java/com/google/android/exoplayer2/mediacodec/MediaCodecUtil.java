// Stand-in for ExoPlayer 2.10's MediaCodecUtil (not served by any registry): a plain stand-in; it queries
// no decoder and reports the full-HD frame area as the largest H.264 frame.
package com.google.android.exoplayer2.mediacodec;

public final class MediaCodecUtil {
    private MediaCodecUtil() {
    }

    public static int maxH264DecodableFrameSize() throws DecoderQueryException {
        return 1920 * 1088;
    }

    public static class DecoderQueryException extends Exception {
        private DecoderQueryException(Throwable cause) {
            super("Failed to query underlying media codecs", cause);
        }
    }
}
