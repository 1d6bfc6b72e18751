package app.playback;

import app.iptv.provider.XtreamSource;

/**
 * Shared factory; each a() call returns a new XtreamSource.
 */
public final class XtreamSourceFactory extends f.d.b.g_2 implements f.d.a.a_2 {

    public static final XtreamSourceFactory INSTANCE = new XtreamSourceFactory();

    public XtreamSourceFactory() {
        super(0);
    }

    @Override
    public Object a() {
        return new XtreamSource();
    }
}
