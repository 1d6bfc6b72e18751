/*
 * Kotlin zero-argument function object whose shared INSTANCE creates a new StrahSource per invoke
 * call, typed as Object.
 */
package app.playback;

import app.iptv.provider.StrahSource;

public final class StrahSourceFactory extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {

    public static final StrahSourceFactory INSTANCE = new StrahSourceFactory();

    public StrahSourceFactory() {
        super(0);
    }

    @Override
    public Object invoke() {
        return new StrahSource();
    }
}
