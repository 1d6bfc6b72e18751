package app.playback;

import app.iptv.provider.ItvLiveProvider;

/**
 * Shared factory; each a() call returns a new ItvLiveProvider.
 */
public final class ItvLiveProviderFactory extends f.d.b.g_2 implements f.d.a.a_2 {

    public static final ItvLiveProviderFactory INSTANCE = new ItvLiveProviderFactory();

    public ItvLiveProviderFactory() {
        super(0);
    }

    @Override
    public Object a() {
        return new ItvLiveProvider();
    }
}
