package app.iptv.provider;

import android.net.Uri;

import c.b.a.a.a_2;
import app.text.search.StringsKt;

public final class CustomUrlSource extends UrlPlaylist {
    @Override
    public Uri getUri2() {
        String url = getProvider().getUrl();
        if (url != null) {
            if (!StringsKt.a((CharSequence) url, ':', false, 2)) {
                url = a_2.a(url, ":8000");
            }
            if (!StringsKt.a((CharSequence) url, (CharSequence) "://", false, 2)) {
                url = a_2.a("http://", url);
            }
            if (!StringsKt.a((CharSequence) url, (CharSequence) "m3u8", false, 2)) {
                if (!StringsKt.b(url, '/', false, 2)) {
                    url = url + '/';
                }
                url = a_2.a(url, "playlist.m3u8");
            }
            String token = getProvider().getToken();
            // Without a token no URI is returned, even when a URL is set. A token that passes the
            // ':' test is sent as auth, and any other as token.
            if (token != null) {
                Uri.Builder buildUpon = Uri.parse(url).buildUpon();
                if (StringsKt.a((CharSequence) token, ':', false, 2)) {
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
