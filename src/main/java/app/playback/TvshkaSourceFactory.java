package app.playback;

import app.iptv.provider.TvshkaSource;

/**
 * Shared factory; each a() call returns a new TvshkaSource.
 */
public final class TvshkaSourceFactory extends f.d.b.g_2 implements f.d.a.a_2 {

    public static final TvshkaSourceFactory INSTANCE = new TvshkaSourceFactory();

    public TvshkaSourceFactory() {
        super(0);
    }

    @Override
    public Object a() {
        return new TvshkaSource();
    }
}
