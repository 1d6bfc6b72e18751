// Stand-in for ExoPlayer 2.10's Format (not served by any registry): a plain stand-in with the fields the
// app reads; the stand-in player decodes nothing, so it never reports a format of its own.
package com.google.android.exoplayer2;

public final class Format {
    public static final int NO_VALUE = -1;

    public final String label;
    public final int bitrate;
    public final String sampleMimeType;
    public final int width;
    public final int height;
    public final float frameRate;
    public final String language;

    Format(String label, int bitrate, String sampleMimeType, int width, int height, float frameRate,
            String language) {
        this.label = label;
        this.bitrate = bitrate;
        this.sampleMimeType = sampleMimeType;
        this.width = width;
        this.height = height;
        this.frameRate = frameRate;
        this.language = language;
    }
}
