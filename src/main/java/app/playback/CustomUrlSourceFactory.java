package app.playback;

import app.iptv.provider.CustomUrlSource;

/**
 * Shared factory; each a() call returns a new CustomUrlSource.
 */
public final class CustomUrlSourceFactory extends f.d.b.g_2 implements f.d.a.a_2 {

    public static final CustomUrlSourceFactory INSTANCE = new CustomUrlSourceFactory();

    public CustomUrlSourceFactory() {
        super(0);
    }

    @Override
    public Object a() {
        return new CustomUrlSource();
    }
}
