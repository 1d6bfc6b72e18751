package app.playback;

import app.iptv.provider.KingmodiProvider;

/**
 * Shared factory; each a() call returns a new KingmodiProvider instance.
 */
public final class KingmodiProviderFactory extends f.d.b.g_2 implements f.d.a.a_2 {

    public static final KingmodiProviderFactory INSTANCE = new KingmodiProviderFactory();

    public KingmodiProviderFactory() {
        super(0);
    }

    @Override
    public Object a() {
        return new KingmodiProvider();
    }
}
