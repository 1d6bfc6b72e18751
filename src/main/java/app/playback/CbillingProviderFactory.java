/*
 * Kotlin zero-argument function object whose shared INSTANCE builds a new CbillingProvider on
 * every invoke call, returned as a plain Object.
 */
package app.playback;

import app.iptv.provider.CbillingProvider;

public final class CbillingProviderFactory extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {

    public static final CbillingProviderFactory INSTANCE = new CbillingProviderFactory();

    public CbillingProviderFactory() {
        super(0);
    }

    @Override
    public Object invoke() {
        return new CbillingProvider();
    }
}
