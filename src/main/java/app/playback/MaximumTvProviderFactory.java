/*
 * Kotlin zero-argument function object whose shared INSTANCE builds a new MaximumTvProvider on
 * every invoke call, returned as a plain Object.
 */
package app.playback;

import app.iptv.provider.MaximumTvProvider;

public final class MaximumTvProviderFactory extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {

    public static final MaximumTvProviderFactory INSTANCE = new MaximumTvProviderFactory();

    public MaximumTvProviderFactory() {
        super(0);
    }

    @Override
    public Object invoke() {
        return new MaximumTvProvider();
    }
}
