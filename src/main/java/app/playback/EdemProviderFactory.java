/*
 * Kotlin zero-argument function object whose shared INSTANCE creates a new EdemProvider on each
 * invoke call, typed as Object.
 */
package app.playback;

import app.iptv.provider.EdemProvider;

public final class EdemProviderFactory extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {

    public static final EdemProviderFactory INSTANCE = new EdemProviderFactory();

    public EdemProviderFactory() {
        super(0);
    }

    @Override
    public Object invoke() {
        return new EdemProvider();
    }
}
