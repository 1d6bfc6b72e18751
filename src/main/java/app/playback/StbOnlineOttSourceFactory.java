package app.playback;

import app.iptv.provider.StbOnlineOttSource;

/**
 * Shared factory; each a() call returns a new StbOnlineOttSource instance.
 */
public final class StbOnlineOttSourceFactory extends f.d.b.g_2 implements f.d.a.a_2 {

    public static final StbOnlineOttSourceFactory INSTANCE = new StbOnlineOttSourceFactory();

    public StbOnlineOttSourceFactory() {
        super(0);
    }

    @Override
    public Object a() {
        return new StbOnlineOttSource();
    }
}
