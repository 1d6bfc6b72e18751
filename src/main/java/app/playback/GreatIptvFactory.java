/*
 * Kotlin zero-argument function object whose shared INSTANCE creates a new GreatIptv on each
 * invoke call, typed as Object.
 */
package app.playback;

import studio.daldefen.ottnavigatou.integration.providers.GreatIptv;

public final class GreatIptvFactory extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {

    public static final GreatIptvFactory INSTANCE = new GreatIptvFactory();

    public GreatIptvFactory() {
        super(0);
    }

    @Override
    public Object invoke() {
        return new GreatIptv();
    }
}
