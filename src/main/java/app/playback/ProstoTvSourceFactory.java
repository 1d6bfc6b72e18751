/*
 * Kotlin zero-argument function object whose shared INSTANCE creates a new ProstoTvSource on each
 * invoke call, typed as Object.
 */
package app.playback;

import app.iptv.provider.ProstoTvSource;

public final class ProstoTvSourceFactory extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {

    public static final ProstoTvSourceFactory INSTANCE = new ProstoTvSourceFactory();

    public ProstoTvSourceFactory() {
        super(0);
    }

    @Override
    public Object invoke() {
        return new ProstoTvSource();
    }
}
