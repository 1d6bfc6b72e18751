package app.player.exo;

import android.content.Context;
import android.graphics.Point;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;

import b.r.Q;

import c.e.b.a.d.l;
import c.e.b.a.d.q;
import c.e.b.a.n.E;
import c.e.b.a.n.n;
import c.e.b.a.o.p;
import c.e.b.a.o.u;
import c.e.b.a.z;

/**
 * Video renderer that adjusts codec size limits, blacklists codecs on listed device names, and
 * sets MediaSourceFactory.defaultSpeed from output release timing.
 */
public class CustomVideoRenderer extends p {

    /**
     * Process-wide cache: the first name checked fixes the result for all later names and for
     * every instance.
     */
    public static Boolean sCodecBlacklisted;
    /**
     * Presentation time in microseconds of the last released frame; 0 until the first release.
     */
    public long lastReleaseTime;

    public CustomVideoRenderer(Context context,
                               c.e.b.a.f.d_2 mediaCodecSelector,
                               long allowedJoiningTimeMs,
                               l<q> drmSessionManager,
                               boolean playClearSamplesWithoutKeys,
                               boolean enableDecoderFallback,
                               Handler eventHandler,
                               u eventListener,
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

    /**
     * Chooses the max width, height and input size the codec is configured for; the amlogic
     * override at the end applies in both branches.
     */
    @Override
    public p.a_2 a(c.e.b.a.f.a_2 codecInfo, z _format, z[] streamFormats) {
        int maxWidth = _format.n;
        int maxHeight = _format.o;
        int maxInputSize = a(codecInfo, _format);
        p.a_2 result;
        // With one format, a known max input size grows by half and is capped at the codec's own
        // limit. For example, 100000 becomes 150000 unless the cap is lower; -1 stays -1.
        if (streamFormats.length == 1) {
            // The single entry in streamFormats must correspond to the format for which the codec is
            // being configured.
            if (maxInputSize != -1) {
                int codecMaxSize =
                        a(codecInfo, _format.i, _format.n, _format.o);
                if (codecMaxSize != -1) {
                    maxInputSize = Math.min((int) (maxInputSize * 1.5f), codecMaxSize);
                }
            }
            result = new p.a_2(maxWidth, maxHeight, maxInputSize);

        } else {
            // Only formats compatible with _format widen the limits; a -1 width or height among
            // them triggers the size probe below.
            boolean hasUnknownMaxSize = false;
            for (z other : streamFormats) {
                if (codecInfo.a(_format, other, false)) {
                    hasUnknownMaxSize |= other.n == -1 || other.o == -1;
                    maxWidth = Math.max(maxWidth, other.n);
                    maxHeight = Math.max(maxHeight, other.o);
                    maxInputSize = Math.max(maxInputSize, a(codecInfo, other));
                }
            }
            if (hasUnknownMaxSize) {
                n.c("MediaCodecVideoRenderer", "Resolutions unknown. Codec max resolution: "
                        + maxWidth + "x" + maxHeight);
                // Pick the first standard size above the format's that the codec can handle
                boolean isVerticalVideo = _format.o > _format.n;
                int formatLongEdgePx = isVerticalVideo ? _format.o : _format.n;
                int formatShortEdgePx = isVerticalVideo ? _format.n : _format.o;
                // Example: 1280x720 gives 720/1280 = 0.5625, and a vertical 720x1280 gives the
                // same ratio.
                float aspectRatio = (float) formatShortEdgePx / formatLongEdgePx;
                Point codecMaxSize = null;
                for (int longEdgePx : p.da) {
                    int shortEdgePx = (int) (longEdgePx * aspectRatio);
                    // The search stops at the first candidate that is not larger than the format
                    // on both edges.
                    if (longEdgePx <= formatLongEdgePx || shortEdgePx <= formatShortEdgePx) {
                        break;
                    }
                    if (E.a >= 21) {
                        int width = isVerticalVideo ? shortEdgePx : longEdgePx;
                        int height = isVerticalVideo ? longEdgePx : shortEdgePx;
                        Point alignedSize;
                        MediaCodecInfo.CodecCapabilities capabilities = codecInfo.c_4;
                        if (capabilities == null) {
                            codecInfo.a("align.caps");
                            alignedSize = null;
                        } else {
                            MediaCodecInfo.VideoCapabilities videoCapabilities = capabilities.getVideoCapabilities();
                            if (videoCapabilities != null) {
                                int widthAlignment = videoCapabilities.getWidthAlignment();
                                int heightAlignment = videoCapabilities.getHeightAlignment();
                                alignedSize = new Point(E.a(width, widthAlignment) * widthAlignment,
                                        E.a(height, heightAlignment) * heightAlignment);
                            } else {
                                codecInfo.a("align.vCaps");
                                alignedSize = null;
                            }
                        }
                        float frameRate = _format.p;
                        if (codecInfo.a(alignedSize.x, alignedSize.y, frameRate)) {
                            codecMaxSize = alignedSize;
                            break;
                        }
                    } else {
                        try {
                            // Below API 21 candidates are rounded in multiples of 16 and checked
                            // against an area limit; a decoder query exception ends the search.
                            int alignedLongEdgePx = E.a(longEdgePx, 16) * 16;
                            int alignedShortEdgePx = E.a(shortEdgePx, 16) * 16;
                            if (alignedLongEdgePx * alignedShortEdgePx <= c.e.b.a.f.f_2.b()) {
                                codecMaxSize = new Point(isVerticalVideo ? alignedShortEdgePx : alignedLongEdgePx,
                                        isVerticalVideo ? alignedLongEdgePx : alignedShortEdgePx);
                                break;
                            }
                        } catch (c.e.b.a.f.f_2.b_2 decoderQueryException) {
                            break;
                        }
                    }
                }
                // Limits only grow here, and the input size is recomputed for the enlarged
                // resolution.
                if (codecMaxSize != null) {
                    maxWidth = Math.max(maxWidth, codecMaxSize.x);
                    maxHeight = Math.max(maxHeight, codecMaxSize.y);
                    maxInputSize = Math.max(maxInputSize,
                            a(codecInfo, _format.i, maxWidth, maxHeight));
                    n.c("MediaCodecVideoRenderer", "Codec max resolution adjusted to: " + maxWidth
                            + "x" + maxHeight);
                }
            }
            result = new p.a_2(maxWidth, maxHeight, maxInputSize);
        }
        // For this decoder on API 25 or lower, each dimension is raised to at least 1920x1089 and
        // the input size is kept. For example, 1280x720 becomes 1920x1089.
        if ("OMX.amlogic.avc.decoder.awesome".equals(codecInfo.a)
                && Build.VERSION.SDK_INT <= 25 && (result.a < 1920 || result.b < 1089)) {
            return new p.a_2(Math.max(result.a, 1920), Math.max(result.b, 1089), result.c);
        } else {
            return result;
        }
    }

    @Override
    public boolean a(String name) {
        // Decided once: super's verdict comes first, and on API below 27 a matching name in this
        // list also blacklists.
        if (sCodecBlacklisted == null) {
            sCodecBlacklisted = super.a(name);
            if (!sCodecBlacklisted && Build.VERSION.SDK_INT < 27) {
                switch (name) {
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
    public void a(MediaCodec codec, int _index, long presentationTimeUs, long unadjustedReleaseTimeNs) {
        // Example: frames 40000 µs apart give 1e6 / 40000 = 25.0. A gap outside (1000, 1000000)
        // µs, including a negative gap after a seek, sets the speed to 0. The very first frame
        // leaves the speed unchanged.
        if (lastReleaseTime > 0) {
            long diff = presentationTimeUs - lastReleaseTime;
            if (diff > 1000 && diff < 1000000) {
                MediaSourceFactory.defaultSpeed = 1e6 / (double) diff;
            } else {
                MediaSourceFactory.defaultSpeed = 0;
            }
        }

        // Recorded before the release so the next call measures its gap from this frame.
        lastReleaseTime = presentationTimeUs;
        s();
        Q.a("releaseOutputBuffer");
        codec.releaseOutputBuffer(_index, unadjustedReleaseTimeNs);
        Q.a();
        Aa = SystemClock.elapsedRealtime() * 1000;
        ca.e++;
        ya = 0;
        r();
    }
}
