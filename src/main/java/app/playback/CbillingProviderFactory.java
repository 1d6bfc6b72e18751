package app.playback;

import app.iptv.provider.CbillingProvider;

/**
 * Shared factory; each a() call returns a new CbillingProvider instance.
 */
public final class CbillingProviderFactory extends f.d.b.g_2 implements f.d.a.a_2 {

    public static final CbillingProviderFactory INSTANCE = new CbillingProviderFactory();

    public CbillingProviderFactory() {
        super(0);
    }

    @Override
    public Object a() {
        return new CbillingProvider();
    }
}
