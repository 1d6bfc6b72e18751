// Stand-in for ExoPlayer 2.10's MediaCodecVideoRenderer (not served by any registry): a plain stand-in, a
// video renderer that configures no codec and renders nothing; it keeps the hooks the app's subclass
// overrides and the helpers it calls.
package com.google.android.exoplayer2.video;

import android.content.Context;
import android.media.MediaCodec;
import android.os.Handler;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.FrameworkMediaCrypto;
import com.google.android.exoplayer2.mediacodec.MediaCodecInfo;
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;

public class MediaCodecVideoRenderer implements Renderer {
    /** Long edges of standard video sizes, largest first. */
    protected static final int[] STANDARD_LONG_EDGE_VIDEO_PX = new int[] {1920, 1600, 1440, 1280, 960, 854, 640, 540, 480};

    public MediaCodecVideoRenderer(Context context, MediaCodecSelector mediaCodecSelector, long allowedJoiningTimeMs,
            DrmSessionManager<FrameworkMediaCrypto> drmSessionManager, boolean playClearSamplesWithoutKeys,
            boolean enableDecoderFallback, Handler eventHandler, VideoRendererEventListener eventListener,
            int maxDroppedFramesToNotify) {
    }

    @Override
    public int getTrackType() {
        return 2;
    }

    protected CodecMaxValues getCodecMaxValues(MediaCodecInfo codecInfo, Format format, Format[] streamFormats)
            throws MediaCodecUtil.DecoderQueryException {
        return new CodecMaxValues(format.width, format.height, getMaxInputSize(codecInfo, format));
    }

    protected boolean codecNeedsSetOutputSurfaceWorkaround(String name) {
        return false;
    }

    protected void renderOutputBufferV21(MediaCodec codec, int index, long presentationTimeUs, long releaseTimeNs) {
        codec.releaseOutputBuffer(index, releaseTimeNs);
    }

    protected static int getMaxInputSize(MediaCodecInfo codecInfo, Format format) {
        return getCodecMaxInputSize(codecInfo, format.sampleMimeType, format.width, format.height);
    }

    /** The size of one YUV 4:2:0 frame compressed at least 2:1, or -1 when the size is unknown. */
    protected static int getCodecMaxInputSize(MediaCodecInfo codecInfo, String sampleMimeType, int width, int height) {
        if (width == Format.NO_VALUE || height == Format.NO_VALUE) {
            return Format.NO_VALUE;
        }
        return width * height * 3 / 4;
    }

    protected static final class CodecMaxValues {
        public final int width;
        public final int height;
        public final int inputSize;

        public CodecMaxValues(int width, int height, int inputSize) {
            this.width = width;
            this.height = height;
            this.inputSize = inputSize;
        }
    }
}
