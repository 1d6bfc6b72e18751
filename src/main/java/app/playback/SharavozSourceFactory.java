package app.playback;

import app.iptv.provider.SharavozSource;

/**
 * Shared factory; each a() call returns a new SharavozSource.
 */
public final class SharavozSourceFactory extends f.d.b.g_2 implements f.d.a.a_2 {

    public static final SharavozSourceFactory INSTANCE = new SharavozSourceFactory();

    public SharavozSourceFactory() {
        super(0);
    }

    @Override
    public Object a() {
        return new SharavozSource();
    }
}
