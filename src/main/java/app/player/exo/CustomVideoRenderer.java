/*
 * Extends the library's MediaCodec video renderer in three ways. First, it widens the maximum size
 * and input size a decoder is configured for, following the library's own sizing steps and then
 * raising them for one decoder name on older APIs. Second, it answers the output-surface
 * workaround question once per process, adding a list of device names to the library's verdict.
 * Third, each rendered buffer's presentation-time gap from the previous one is turned into a frame
 * rate and stored in the static MediaSourceFactory.defaultSpeed.
 */
package app.player.exo;

import android.content.Context;
import android.graphics.Point;
import android.media.MediaCodec;
import android.os.Build;
import android.os.Handler;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.FrameworkMediaCrypto;
import com.google.android.exoplayer2.util.Log;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.MediaCodecVideoRenderer;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

public class CustomVideoRenderer extends MediaCodecVideoRenderer {

    /**
     * Cached answer shared by all instances; null means it has not been computed yet. It is filled
     * from the codec name of the first call, so later calls with other names get the same answer.
     */
    public static Boolean sCodecBlacklisted;
    /**
     * Presentation time, in microseconds, of the last buffer this instance rendered; 0 means none
     * yet. A buffer at time 0 also leaves the following buffer unmeasured.
     */
    public long lastReleaseTime;

    public CustomVideoRenderer(Context context,
                               com.google.android.exoplayer2.mediacodec.MediaCodecSelector mediaCodecSelector,
                               long allowedJoiningTimeMs,
                               DrmSessionManager<FrameworkMediaCrypto> drmSessionManager,
                               boolean playClearSamplesWithoutKeys,
                               boolean enableDecoderFallback,
                               Handler eventHandler,
                               VideoRendererEventListener eventListener,
                               int maxDroppedFramesToNotify) {
        super(context,
                mediaCodecSelector,
                allowedJoiningTimeMs,
                drmSessionManager,
                playClearSamplesWithoutKeys,
                enableDecoderFallback,
                eventHandler,
                eventListener,
                maxDroppedFramesToNotify);
    }

    @Override
    public MediaCodecVideoRenderer.CodecMaxValues getCodecMaxValues(com.google.android.exoplayer2.mediacodec.MediaCodecInfo codecInfo, Format _format, Format[] streamFormats) {
        int maxWidth = _format.width;
        int maxHeight = _format.height;
        int maxInputSize = getMaxInputSize(codecInfo, _format);
        MediaCodecVideoRenderer.CodecMaxValues result;
        if (streamFormats.length == 1) {
            // The single entry in streamFormats must correspond to the format for which the codec is
            // being configured.
            if (maxInputSize != -1) {
                int codecMaxSize =
                        getCodecMaxInputSize(codecInfo, _format.sampleMimeType, _format.width, _format.height);
                if (codecMaxSize != -1) {
                    // Gives the input size 50% headroom, capped by the codec's own limit. For
                    // example, 100000 with a limit of 120000 gives min(150000, 120000) = 120000.
                    maxInputSize = Math.min((int) (maxInputSize * 1.5f), codecMaxSize);
                }
            }
            result = new MediaCodecVideoRenderer.CodecMaxValues(maxWidth, maxHeight, maxInputSize);

        } else {
            boolean hasUnknownMaxSize = false;
            // Only formats the codec can switch to seamlessly widen the limits. A width or height
            // of -1 in any of them marks the sizes as unknown.
            for (Format other : streamFormats) {
                if (codecInfo.isSeamlessAdaptationSupported(_format, other, false)) {
                    hasUnknownMaxSize |= other.width == -1 || other.height == -1;
                    maxWidth = Math.max(maxWidth, other.width);
                    maxHeight = Math.max(maxHeight, other.height);
                    maxInputSize = Math.max(maxInputSize, getMaxInputSize(codecInfo, other));
                }
            }
            if (hasUnknownMaxSize) {
                Log.w("MediaCodecVideoRenderer", "Resolutions unknown. Codec max resolution: "
                        + maxWidth + "x" + maxHeight);
                // Pick the first standard size above the format's that the codec can handle
                boolean isVerticalVideo = _format.height > _format.width;
                int formatLongEdgePx = isVerticalVideo ? _format.height : _format.width;
                int formatShortEdgePx = isVerticalVideo ? _format.width : _format.height;
                float aspectRatio = (float) formatShortEdgePx / formatLongEdgePx;
                Point codecMaxSize = null;
                // Walks the table in its stored order and stops at the first entry that is not
                // larger than the format on both edges. For a 1280x720 format the ratio is 0.5625,
                // so 1920 maps to 1080 and is tried, because both edges exceed the format.
                for (int longEdgePx : MediaCodecVideoRenderer.STANDARD_LONG_EDGE_VIDEO_PX) {
                    int shortEdgePx = (int) (longEdgePx * aspectRatio);
                    if (longEdgePx <= formatLongEdgePx || shortEdgePx <= formatShortEdgePx) {
                        break;
                    }
                    // From API 21, the codec aligns the candidate, and the aligned size must pass
                    // the codec's size-and-rate check at the format's frame rate.
                    if (Util.SDK_INT >= 21) {
                        int width = isVerticalVideo ? shortEdgePx : longEdgePx;
                        int height = isVerticalVideo ? longEdgePx : shortEdgePx;
                        Point alignedSize = codecInfo.alignVideoSizeV21(width, height);
                        float frameRate = _format.frameRate;
                        if (codecInfo.isVideoSizeAndRateSupportedV21(alignedSize.x, alignedSize.y, frameRate)) {
                            codecMaxSize = alignedSize;
                            break;
                        }
                    } else {
                        try {
                            // Older APIs round both edges up to multiples of 16 and compare the
                            // area with the largest decodable H.264 frame. For example, 1920x1080
                            // becomes 1920x1088, an area of 2088960.
                            int alignedLongEdgePx = Util.ceilDivide(longEdgePx, 16) * 16;
                            int alignedShortEdgePx = Util.ceilDivide(shortEdgePx, 16) * 16;
                            if (alignedLongEdgePx * alignedShortEdgePx <= com.google.android.exoplayer2.mediacodec.MediaCodecUtil.maxH264DecodableFrameSize()) {
                                codecMaxSize = new Point(isVerticalVideo ? alignedShortEdgePx : alignedLongEdgePx,
                                        isVerticalVideo ? alignedLongEdgePx : alignedShortEdgePx);
                                break;
                            }
                        } catch (com.google.android.exoplayer2.mediacodec.MediaCodecUtil.DecoderQueryException decoderQueryException) {
                            // A failed decoder query ends the search with no size chosen.
                            break;
                        }
                    }
                }
                if (codecMaxSize != null) {
                    maxWidth = Math.max(maxWidth, codecMaxSize.x);
                    maxHeight = Math.max(maxHeight, codecMaxSize.y);
                    // The input size is recomputed for the widened resolution and can only grow.
                    maxInputSize = Math.max(maxInputSize,
                            getCodecMaxInputSize(codecInfo, _format.sampleMimeType, maxWidth, maxHeight));
                    Log.w("MediaCodecVideoRenderer", "Codec max resolution adjusted to: " + maxWidth
                            + "x" + maxHeight);
                }
            }
            result = new MediaCodecVideoRenderer.CodecMaxValues(maxWidth, maxHeight, maxInputSize);
        }
        // For this decoder name on API 25 or lower, width and height are raised to at least 1920
        // and 1089 while the input size is kept. Both 1280x720 and 1920x1080 become 1920x1089.
        if ("OMX.amlogic.avc.decoder.awesome".equals(codecInfo.name)
                && Build.VERSION.SDK_INT <= 25 && (result.width < 1920 || result.height < 1089)) {
            return new MediaCodecVideoRenderer.CodecMaxValues(Math.max(result.width, 1920), Math.max(result.height, 1089), result.inputSize);
        } else {
            return result;
        }
    }

    @Override
    public boolean codecNeedsSetOutputSurfaceWorkaround(String name) {
        if (sCodecBlacklisted == null) {
            sCodecBlacklisted = super.codecNeedsSetOutputSurfaceWorkaround(name);
            // The device list is consulted only when the library said no and the API is below 27.
            // It can change the answer to true, never to false.
            if (!sCodecBlacklisted && Build.VERSION.SDK_INT < 27) {
                switch (Build.DEVICE) {
                    case "X96":
                    case "molly":
                    case "atvX_s905w":
                    case "q200_9377":
                    case "q201":
                    case "nexbox_a95x": {
                        sCodecBlacklisted = true;
                    } break;
                    default: {
                    } break;
                }
            }
        }

        return sCodecBlacklisted;
    }

    @Override
    public void renderOutputBufferV21(MediaCodec codec, int _index, long presentationTimeUs, long unadjustedReleaseTimeNs) {
        // The first buffer after construction only records its time.
        if (lastReleaseTime > 0) {
            long diff = presentationTimeUs - lastReleaseTime;
            // The gap is in microseconds, and only gaps strictly between 1000 and 1000000 give a
            // rate; 40000 gives 1e6 / 40000 = 25.0. Zero gaps, negative gaps after a backward
            // jump, and gaps of a second or more set 0.
            if (diff > 1000 && diff < 1000000) {
                // defaultSpeed is static, so whichever renderer drew most recently sets it for all
                // readers.
                MediaSourceFactory.defaultSpeed = 1e6 / (double) diff;
            } else {
                MediaSourceFactory.defaultSpeed = 0;
            }
        }

        // Stored after the measurement so each call compares against the previous buffer.
        lastReleaseTime = presentationTimeUs;
        super.renderOutputBufferV21(codec, _index, presentationTimeUs, unadjustedReleaseTimeNs);
    }
}
