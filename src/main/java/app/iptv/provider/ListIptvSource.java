/*
 * Builds a playlist address from the provider token, choosing one of two hosts by the server
 * setting and sending the token twice in the auth parameter.
 */
package app.iptv.provider;

import android.net.Uri;

public final class ListIptvSource extends UrlPlaylist {
    @Override
    public Uri getUri2() {
        String token = getProvider().getToken();
        if (token == null) {
            return null;
        }
        String server = getProvider().getServer();
        if (server == null) {
            server = "1";
        }
        String str = "http://europe.listiptv.host";
        int hashCode = server.hashCode();
        // Only server "2" selects the second host. "1", a null server (defaulted to "1") and any
        // other value keep the first host.
        if (hashCode != 49) {
            if (hashCode == 50 && server.equals("2")) {
                str = "http://spbru.listiptv.host";
            }
        } else {
            server.equals("1");
        }
        StringBuilder sb = new StringBuilder();
        sb.append(str);
        sb.append(":18817/playlist.m3u8");
        Uri.Builder buildUpon = Uri.parse(sb.toString()).buildUpon();
        // With token abc, the parameter becomes auth=abc:abc.
        buildUpon.appendQueryParameter("auth", getProvider().getToken() + ":" + getProvider().getToken());
        return buildUpon.build();
    }

    @Override
    public int getForcedType() {
        return 1;
    }
}
