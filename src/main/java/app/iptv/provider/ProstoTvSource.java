/*
 * Builds the playlist URI on a fixed host as <token>.m3u from the provider token, or returns null
 * when there is no token; getForcedType always returns 1.
 */
package app.iptv.provider;

import android.net.Uri;

public final class ProstoTvSource extends UrlPlaylist {
    @Override
    public int getForcedType() {
        return 1;
    }

    @Override
    public Uri getUri2() {
        if (getProvider().getToken() == null) {
            return null;
        }
        return Uri.parse("http://my.prosto.tv/" + getProvider().getToken() + ".m3u");
    }
}
