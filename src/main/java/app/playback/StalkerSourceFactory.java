/*
 * Kotlin zero-argument function object whose shared INSTANCE creates a new StalkerSource on each
 * invoke call, typed as Object.
 */
package app.playback;

import app.iptv.provider.StalkerSource;

public final class StalkerSourceFactory extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {

    public static final StalkerSourceFactory INSTANCE = new StalkerSourceFactory();

    public StalkerSourceFactory() {
        super(0);
    }

    @Override
    public Object invoke() {
        return new StalkerSource();
    }
}
