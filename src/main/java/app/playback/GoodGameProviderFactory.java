/*
 * Kotlin zero-argument function object whose shared INSTANCE builds a new GoodGameProvider on
 * every invoke call, returned as a plain Object.
 */
package app.playback;

import app.iptv.provider.GoodGameProvider;

public final class GoodGameProviderFactory extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {

    public static final GoodGameProviderFactory INSTANCE = new GoodGameProviderFactory();

    public GoodGameProviderFactory() {
        super(0);
    }

    @Override
    public Object invoke() {
        return new GoodGameProvider();
    }
}
