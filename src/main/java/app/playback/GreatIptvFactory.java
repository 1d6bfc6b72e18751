package app.playback;

import studio.daldefen.ottnavigatou.integration.providers.GreatIptv;

/**
 * Shared factory; each a() call returns a new GreatIptv.
 */
public final class GreatIptvFactory extends f.d.b.g_2 implements f.d.a.a_2 {

    public static final GreatIptvFactory INSTANCE = new GreatIptvFactory();

    public GreatIptvFactory() {
        super(0);
    }

    @Override
    public Object a() {
        return new GreatIptv();
    }
}
