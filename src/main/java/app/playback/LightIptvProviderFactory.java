package app.playback;

import app.iptv.provider.LightIptvProvider;

/**
 * Shared factory; each a() call returns a new LightIptvProvider instance.
 */
public final class LightIptvProviderFactory extends f.d.b.g_2 implements f.d.a.a_2 {

    public static final LightIptvProviderFactory INSTANCE = new LightIptvProviderFactory();

    public LightIptvProviderFactory() {
        super(0);
    }

    @Override
    public Object a() {
        return new LightIptvProvider();
    }
}
