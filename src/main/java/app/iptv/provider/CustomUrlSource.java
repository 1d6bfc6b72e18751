/*
 * Builds a playlist address from the provider's url and token, adding a default port, scheme and
 * playlist file name only where each is missing.
 */
package app.iptv.provider;

import android.net.Uri;

import kotlin.text.StringsKt;

public final class CustomUrlSource extends UrlPlaylist {
    @Override
    public Uri getUri2() {
        String url = getProvider().getUrl();
        if (url != null) {
            if (!StringsKt.contains((CharSequence) url, ':', false)) {
                url = url + ":8000";
            }
            if (!StringsKt.contains((CharSequence) url, (CharSequence) "://", false)) {
                url = "http://" + url;
            }
            if (!StringsKt.contains((CharSequence) url, (CharSequence) "m3u8", false)) {
                if (!StringsKt.endsWith(url, '/', false)) {
                    url = url + '/';
                }
                url = url + "playlist.m3u8";
            }
            String token = getProvider().getToken();
            if (token != null) {
                Uri.Builder buildUpon = Uri.parse(url).buildUpon();
                // A token containing a colon is sent as auth, and any other token as token. A null
                // url or a null token yields null.
                if (StringsKt.contains((CharSequence) token, ':', false)) {
                    buildUpon.appendQueryParameter("auth", token);
                } else {
                    buildUpon.appendQueryParameter("token", token);
                }
                return buildUpon.build();
            }
        }
        return null;
    }

    @Override
    public int getForcedType() {
        return 1;
    }
}
