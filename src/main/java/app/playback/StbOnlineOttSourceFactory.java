/*
 * Kotlin zero-argument function object whose shared INSTANCE builds a new StbOnlineOttSource on
 * every invoke call, returned as a plain Object.
 */
package app.playback;

import app.iptv.provider.StbOnlineOttSource;

public final class StbOnlineOttSourceFactory extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {

    public static final StbOnlineOttSourceFactory INSTANCE = new StbOnlineOttSourceFactory();

    public StbOnlineOttSourceFactory() {
        super(0);
    }

    @Override
    public Object invoke() {
        return new StbOnlineOttSource();
    }
}
