/*
 * Kotlin zero-argument function object whose shared INSTANCE creates a new SpaceTvProvider on each
 * invoke call, typed as Object.
 */
package app.playback;

import app.iptv.provider.SpaceTvProvider;

public final class SpaceTvProviderFactory extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {

    public static final SpaceTvProviderFactory INSTANCE = new SpaceTvProviderFactory();

    public SpaceTvProviderFactory() {
        super(0);
    }

    @Override
    public Object invoke() {
        return new SpaceTvProvider();
    }
}
