/*
 * Kotlin zero-argument function object whose shared INSTANCE builds a new KingmodiProvider on
 * every invoke call, returned as a plain Object.
 */
package app.playback;

import app.iptv.provider.KingmodiProvider;

public final class KingmodiProviderFactory extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {

    public static final KingmodiProviderFactory INSTANCE = new KingmodiProviderFactory();

    public KingmodiProviderFactory() {
        super(0);
    }

    @Override
    public Object invoke() {
        return new KingmodiProvider();
    }
}
