/*
 * Kotlin zero-argument function object whose shared INSTANCE creates a new CustomUrlSource on each
 * invoke call, typed as Object.
 */
package app.playback;

import app.iptv.provider.CustomUrlSource;

public final class CustomUrlSourceFactory extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {

    public static final CustomUrlSourceFactory INSTANCE = new CustomUrlSourceFactory();

    public CustomUrlSourceFactory() {
        super(0);
    }

    @Override
    public Object invoke() {
        return new CustomUrlSource();
    }
}
