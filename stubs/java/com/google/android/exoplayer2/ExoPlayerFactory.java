// Stand-in for ExoPlayer 2.10's ExoPlayerFactory (not served by any registry): a plain stand-in that makes
// the stand-in SimpleExoPlayer.
package com.google.android.exoplayer2;

import android.content.Context;
import android.os.Looper;

import com.google.android.exoplayer2.analytics.AnalyticsCollector;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.FrameworkMediaCrypto;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

public final class ExoPlayerFactory {
    private ExoPlayerFactory() {
    }

    public static SimpleExoPlayer newSimpleInstance(Context context, DefaultRenderersFactory renderersFactory,
            DefaultTrackSelector trackSelector, DefaultLoadControl loadControl,
            DrmSessionManager<FrameworkMediaCrypto> drmSessionManager, DefaultBandwidthMeter bandwidthMeter,
            AnalyticsCollector.Factory analyticsCollectorFactory, Looper looper) {
        // The context, track selector, load control, bandwidth meter and analytics factory are
        // dropped; the library's player uses them.
        return new SimpleExoPlayer(renderersFactory, drmSessionManager, looper);
    }
}
