/*
 * Kotlin zero-argument function object whose shared INSTANCE builds a new LightIptvProvider on
 * every invoke call, returned as a plain Object.
 */
package app.playback;

import app.iptv.provider.LightIptvProvider;

public final class LightIptvProviderFactory extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {

    public static final LightIptvProviderFactory INSTANCE = new LightIptvProviderFactory();

    public LightIptvProviderFactory() {
        super(0);
    }

    @Override
    public Object invoke() {
        return new LightIptvProvider();
    }
}
