package app.playback;

import app.iptv.provider.EdemProvider;

/**
 * Shared factory; each a() call returns a new EdemProvider.
 */
public final class EdemProviderFactory extends f.d.b.g_2 implements f.d.a.a_2 {

    public static final EdemProviderFactory INSTANCE = new EdemProviderFactory();

    public EdemProviderFactory() {
        super(0);
    }

    @Override
    public Object a() {
        return new EdemProvider();
    }
}
