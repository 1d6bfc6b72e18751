package app.playback;

import app.iptv.provider.StrahSource;

/**
 * Shared factory; each a() call returns a new StrahSource.
 */
public final class StrahSourceFactory extends f.d.b.g_2 implements f.d.a.a_2 {

    public static final StrahSourceFactory INSTANCE = new StrahSourceFactory();

    public StrahSourceFactory() {
        super(0);
    }

    @Override
    public Object a() {
        return new StrahSource();
    }
}
