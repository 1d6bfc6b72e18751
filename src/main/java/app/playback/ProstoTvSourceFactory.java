package app.playback;

import app.iptv.provider.ProstoTvSource;

/**
 * Shared factory; each a() call returns a new ProstoTvSource.
 */
public final class ProstoTvSourceFactory extends f.d.b.g_2 implements f.d.a.a_2 {

    public static final ProstoTvSourceFactory INSTANCE = new ProstoTvSourceFactory();

    public ProstoTvSourceFactory() {
        super(0);
    }

    @Override
    public Object a() {
        return new ProstoTvSource();
    }
}
