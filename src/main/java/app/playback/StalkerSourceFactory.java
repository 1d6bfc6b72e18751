package app.playback;

import app.iptv.provider.StalkerSource;

/**
 * Shared factory; each a() call returns a new StalkerSource.
 */
public final class StalkerSourceFactory extends f.d.b.g_2 implements f.d.a.a_2 {

    public static final StalkerSourceFactory INSTANCE = new StalkerSourceFactory();

    public StalkerSourceFactory() {
        super(0);
    }

    @Override
    public Object a() {
        return new StalkerSource();
    }
}
