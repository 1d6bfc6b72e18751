package app.playback;

import app.iptv.provider.GreatIptvProvider;

/**
 * Shared factory; each a() call returns a new GreatIptvProvider instance.
 */
public final class GreatIptvProviderFactory extends f.d.b.g_2 implements f.d.a.a_2 {

    public static final GreatIptvProviderFactory INSTANCE = new GreatIptvProviderFactory();

    public GreatIptvProviderFactory() {
        super(0);
    }

    @Override
    public Object a() {
        return new GreatIptvProvider();
    }
}
