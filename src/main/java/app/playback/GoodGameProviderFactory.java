package app.playback;

import app.iptv.provider.GoodGameProvider;

/**
 * Shared factory; each a() call returns a new GoodGameProvider instance.
 */
public final class GoodGameProviderFactory extends f.d.b.g_2 implements f.d.a.a_2 {

    public static final GoodGameProviderFactory INSTANCE = new GoodGameProviderFactory();

    public GoodGameProviderFactory() {
        super(0);
    }

    @Override
    public Object a() {
        return new GoodGameProvider();
    }
}
