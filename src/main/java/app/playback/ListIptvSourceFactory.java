package app.playback;

import app.iptv.provider.ListIptvSource;

/**
 * Shared factory; each a() call returns a new ListIptvSource.
 */
public final class ListIptvSourceFactory extends f.d.b.g_2 implements f.d.a.a_2 {

    public static final ListIptvSourceFactory INSTANCE = new ListIptvSourceFactory();

    public ListIptvSourceFactory() {
        super(0);
    }

    @Override
    public Object a() {
        return new ListIptvSource();
    }
}
