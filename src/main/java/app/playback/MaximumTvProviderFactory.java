package app.playback;

import app.iptv.provider.MaximumTvProvider;

/**
 * Shared factory; each a() call returns a new MaximumTvProvider instance.
 */
public final class MaximumTvProviderFactory extends f.d.b.g_2 implements f.d.a.a_2 {

    public static final MaximumTvProviderFactory INSTANCE = new MaximumTvProviderFactory();

    public MaximumTvProviderFactory() {
        super(0);
    }

    @Override
    public Object a() {
        return new MaximumTvProvider();
    }
}
