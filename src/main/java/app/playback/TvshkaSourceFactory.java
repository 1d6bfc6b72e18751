/*
 * Kotlin zero-argument function object whose shared INSTANCE creates a new TvshkaSource on each
 * invoke call, typed as Object.
 */
package app.playback;

import app.iptv.provider.TvshkaSource;

public final class TvshkaSourceFactory extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {

    public static final TvshkaSourceFactory INSTANCE = new TvshkaSourceFactory();

    public TvshkaSourceFactory() {
        super(0);
    }

    @Override
    public Object invoke() {
        return new TvshkaSource();
    }
}
