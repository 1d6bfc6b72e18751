package app.playback;

import app.iptv.provider.PortalProvider;

/**
 * Shared factory; each a() call returns a new PortalProvider.
 */
public final class PortalProviderFactory extends f.d.b.g_2 implements f.d.a.a_2 {

    public static final PortalProviderFactory INSTANCE = new PortalProviderFactory();

    public PortalProviderFactory() {
        super(0);
    }

    @Override
    public Object a() {
        return new PortalProvider();
    }
}
