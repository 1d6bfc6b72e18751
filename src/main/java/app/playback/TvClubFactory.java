/*
 * Kotlin zero-argument function object whose shared INSTANCE creates a new TvClub per invoke call,
 * typed as Object.
 */
package app.playback;

import studio.daldefen.ottnavigatou.integration.providers.TvClub;

public final class TvClubFactory extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {

    public static final TvClubFactory INSTANCE = new TvClubFactory();

    public TvClubFactory() {
        super(0);
    }

    @Override
    public Object invoke() {
        return new TvClub();
    }
}
