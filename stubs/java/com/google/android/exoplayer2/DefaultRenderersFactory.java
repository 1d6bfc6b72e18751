// Stand-in for ExoPlayer 2.10's DefaultRenderersFactory (not served by any registry): a plain stand-in that
// builds the video renderers through buildVideoRenderers, which the app overrides; the renderers decode
// nothing.
package com.google.android.exoplayer2;

import android.content.Context;
import android.os.Handler;

import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.FrameworkMediaCrypto;
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;
import com.google.android.exoplayer2.video.MediaCodecVideoRenderer;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

import java.util.ArrayList;

public class DefaultRenderersFactory {
    private static final long ALLOWED_VIDEO_JOINING_TIME_MS = 5000;
    private static final int MAX_DROPPED_VIDEO_FRAME_COUNT_TO_NOTIFY = 50;

    private final Context context;
    private int extensionRendererMode;

    public DefaultRenderersFactory(Context context) {
        this.context = context;
    }

    public DefaultRenderersFactory setExtensionRendererMode(int extensionRendererMode) {
        this.extensionRendererMode = extensionRendererMode;
        return this;
    }

    protected void buildVideoRenderers(Context context, int extensionRendererMode,
            MediaCodecSelector mediaCodecSelector, DrmSessionManager<FrameworkMediaCrypto> drmSessionManager,
            boolean playClearSamplesWithoutKeys, boolean enableDecoderFallback, Handler eventHandler,
            VideoRendererEventListener eventListener, long allowedVideoJoiningTimeMs, ArrayList<Renderer> out) {
        // The mode is ignored; the library also adds extension video renderers unless the mode is
        // off.
        out.add(new MediaCodecVideoRenderer(context, mediaCodecSelector, allowedVideoJoiningTimeMs,
                drmSessionManager, playClearSamplesWithoutKeys, enableDecoderFallback, eventHandler, eventListener,
                MAX_DROPPED_VIDEO_FRAME_COUNT_TO_NOTIFY));
    }

    /** Stand-in plumbing for SimpleExoPlayer (not library API): the renderers the player holds. */
    ArrayList<Renderer> buildRenderers(Handler eventHandler, DrmSessionManager<FrameworkMediaCrypto> drmSessionManager) {
        ArrayList<Renderer> out = new ArrayList<>();
        // Only video renderers are built, with no codec selector or listener; the library's
        // createRenderers also builds audio, text and metadata renderers.
        buildVideoRenderers(context, extensionRendererMode, null, drmSessionManager, false, false, eventHandler,
                null, ALLOWED_VIDEO_JOINING_TIME_MS, out);
        return out;
    }
}
