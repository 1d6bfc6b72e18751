package app.playback;

import app.iptv.provider.SpaceTvProvider;

/**
 * Shared factory; each a() call returns a new SpaceTvProvider.
 */
public final class SpaceTvProviderFactory extends f.d.b.g_2 implements f.d.a.a_2 {

    public static final SpaceTvProviderFactory INSTANCE = new SpaceTvProviderFactory();

    public SpaceTvProviderFactory() {
        super(0);
    }

    @Override
    public Object a() {
        return new SpaceTvProvider();
    }
}
