// Stand-in for ExoPlayer 2.10's MediaCodecInfo (not served by any registry): a plain stand-in describing a
// platform decoder; its checks hand on to android.media.MediaCodecInfo.CodecCapabilities.
package com.google.android.exoplayer2.mediacodec;

import android.graphics.Point;
import android.media.MediaCodecInfo.CodecCapabilities;
import android.media.MediaCodecInfo.VideoCapabilities;

import com.google.android.exoplayer2.Format;

public final class MediaCodecInfo {
    public final String name;
    public final CodecCapabilities capabilities;

    private MediaCodecInfo(String name, CodecCapabilities capabilities) {
        this.name = name;
        this.capabilities = capabilities;
    }

    public boolean isSeamlessAdaptationSupported(Format oldFormat, Format newFormat, boolean isNewFormatComplete) {
        return oldFormat.sampleMimeType == null ? newFormat.sampleMimeType == null
                : oldFormat.sampleMimeType.equals(newFormat.sampleMimeType);
    }

    /** The size rounded up to the decoder's alignment, or null when the decoder tells none. */
    public Point alignVideoSizeV21(int width, int height) {
        VideoCapabilities video = capabilities == null ? null : capabilities.getVideoCapabilities();
        if (video == null) {
            return null;
        }
        int widthAlignment = video.getWidthAlignment();
        int heightAlignment = video.getHeightAlignment();
        return new Point((width + widthAlignment - 1) / widthAlignment * widthAlignment,
                (height + heightAlignment - 1) / heightAlignment * heightAlignment);
    }

    public boolean isVideoSizeAndRateSupportedV21(int width, int height, double frameRate) {
        VideoCapabilities video = capabilities == null ? null : capabilities.getVideoCapabilities();
        if (video == null) {
            return false;
        }
        return frameRate > 0 ? video.areSizeAndRateSupported(width, height, frameRate)
                : video.isSizeSupported(width, height);
    }
}
