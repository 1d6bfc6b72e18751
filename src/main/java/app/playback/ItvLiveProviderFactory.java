/*
 * Kotlin zero-argument function object whose shared INSTANCE creates a new ItvLiveProvider on each
 * invoke call, typed as Object.
 */
package app.playback;

import app.iptv.provider.ItvLiveProvider;

public final class ItvLiveProviderFactory extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {

    public static final ItvLiveProviderFactory INSTANCE = new ItvLiveProviderFactory();

    public ItvLiveProviderFactory() {
        super(0);
    }

    @Override
    public Object invoke() {
        return new ItvLiveProvider();
    }
}
