package unnamed;

import app.iptv.provider.DelegatingProvider;
import app.playback.ProviderBase;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Creators of the generic templates in Providers: each call returns a new DelegatingProvider of
 * its meta (1 M3uPlaylistSource, 2 LocalFileSource, 3 UrlPlaylist).
 */
public final class GenericCreators extends Lambda<ProviderBase> implements Function0<ProviderBase> {
    public static final GenericCreators OTTPORG = new GenericCreators(1);
    public static final GenericCreators FILE = new GenericCreators(2);
    public static final GenericCreators PLAYLIST = new GenericCreators(3);

    public final int meta;

    public GenericCreators(int meta) {
        super(0);
        this.meta = meta;
    }

    @Override
    public ProviderBase invoke() {
        return new DelegatingProvider(meta);
    }
}
