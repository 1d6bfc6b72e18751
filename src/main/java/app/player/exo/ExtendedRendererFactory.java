/*
 * Renderer factory whose video list holds one CustomVideoRenderer in place of the library's own
 * video renderers; ExoPlayerFactory.buildPlayer hands it to the player. The other renderer kinds
 * still come from DefaultRenderersFactory.
 */
package app.player.exo;

import android.content.Context;
import android.os.Handler;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.FrameworkMediaCrypto;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

import java.util.ArrayList;

public final class ExtendedRendererFactory extends DefaultRenderersFactory {

    public ExtendedRendererFactory(Context context) {
        super(context);
    }

    @Override
    public void buildVideoRenderers(Context context,
                     int extensionRendererMode,
                     com.google.android.exoplayer2.mediacodec.MediaCodecSelector mediaCodecSelector,
                     DrmSessionManager<FrameworkMediaCrypto> drmSessionManager,
                     boolean playClearSamplesWithoutKeys,
                     boolean enableDecoderFallback,
                     Handler eventHandler,
                     VideoRendererEventListener eventListener,
                     long allowedVideoJoiningTimeMs,
                     ArrayList<Renderer> out) {
        // Super is not called and only this renderer is added, so the extension mode argument adds
        // no video decoders here. The final 50 is the dropped-frame count at which the library
        // reports dropped frames to eventListener.
        out.add(new CustomVideoRenderer(
                context,
                mediaCodecSelector,
                allowedVideoJoiningTimeMs,
                drmSessionManager,
                playClearSamplesWithoutKeys,
                enableDecoderFallback,
                eventHandler,
                eventListener,
                50));
    }
}
