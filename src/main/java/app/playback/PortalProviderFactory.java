/*
 * Kotlin zero-argument function object whose shared INSTANCE creates a new PortalProvider on each
 * invoke call, typed as Object.
 */
package app.playback;

import app.iptv.provider.PortalProvider;

public final class PortalProviderFactory extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {

    public static final PortalProviderFactory INSTANCE = new PortalProviderFactory();

    public PortalProviderFactory() {
        super(0);
    }

    @Override
    public Object invoke() {
        return new PortalProvider();
    }
}
