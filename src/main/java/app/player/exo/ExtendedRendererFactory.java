package app.player.exo;

import android.content.Context;
import android.os.Handler;

import c.e.b.a.N;
import c.e.b.a.d.l;
import c.e.b.a.o.u;
import c.e.b.a.q;

import java.util.ArrayList;

/**
 * Renderer factory whose video hook builds CustomVideoRenderer instead of a stock video renderer.
 */
public final class ExtendedRendererFactory extends q {

    public ExtendedRendererFactory(Context context) {
        super(context);
    }

    @Override
    public void a(Context context,
                     int extensionRendererMode,
                     c.e.b.a.f.d_2 mediaCodecSelector,
                     l<c.e.b.a.d.q> drmSessionManager,
                     boolean playClearSamplesWithoutKeys,
                     boolean enableDecoderFallback,
                     Handler eventHandler,
                     u eventListener,
                     long allowedVideoJoiningTimeMs,
                     ArrayList<N> out) {
        // Adds exactly one renderer to out and forwards every argument unchanged; 50 is passed as
        // maxDroppedFramesToNotify.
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
