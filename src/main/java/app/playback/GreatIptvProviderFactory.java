/*
 * Kotlin zero-argument function object whose shared INSTANCE builds a new GreatIptvProvider on
 * every invoke call, returned as a plain Object.
 */
package app.playback;

import app.iptv.provider.GreatIptvProvider;

public final class GreatIptvProviderFactory extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {

    public static final GreatIptvProviderFactory INSTANCE = new GreatIptvProviderFactory();

    public GreatIptvProviderFactory() {
        super(0);
    }

    @Override
    public Object invoke() {
        return new GreatIptvProvider();
    }
}
