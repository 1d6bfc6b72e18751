package app.playback;

import studio.daldefen.ottnavigatou.integration.providers.TvClub;

/**
 * Shared factory; each a() call returns a new TvClub.
 */
public final class TvClubFactory extends f.d.b.g_2 implements f.d.a.a_2 {

    public static final TvClubFactory INSTANCE = new TvClubFactory();

    public TvClubFactory() {
        super(0);
    }

    @Override
    public Object a() {
        return new TvClub();
    }
}
