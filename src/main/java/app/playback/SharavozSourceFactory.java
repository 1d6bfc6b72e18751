/*
 * Kotlin zero-argument function object whose shared INSTANCE creates a new SharavozSource on each
 * invoke call, typed as Object.
 */
package app.playback;

import app.iptv.provider.SharavozSource;

public final class SharavozSourceFactory extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {

    public static final SharavozSourceFactory INSTANCE = new SharavozSourceFactory();

    public SharavozSourceFactory() {
        super(0);
    }

    @Override
    public Object invoke() {
        return new SharavozSource();
    }
}
