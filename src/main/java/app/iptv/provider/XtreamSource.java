/*
 * Builds the playlist URI from the provider's token and server setting. With no token it returns
 * null. Otherwise the server value picks a host suffix and port, and the token, joined to itself
 * with a colon, goes in the auth query parameter. Servers "1" to "7" map to suffixes -s1 to -s7 on
 * port 8817, and "8" and "9" reuse -s1 and -s2 on port 18817. A null or any other value gives no
 * suffix on port 18817.
 */
package app.iptv.provider;

import android.net.Uri;

import kotlin.Pair;

public final class XtreamSource extends UrlPlaylist {

    @Override
    public Uri getUri2() {
        Pair pair;
        if (getProvider().getToken() == null) {
            return null;
        } else {
            String server = getProvider().getServer();
            // Port for servers "8" and "9" and for the fallback below.
            Integer defaultPort = 18817;
            if (server != null) {
                // A one-character string's hashCode equals its character code, so 0x31 to 0x39 are
                // "1" to "9"; equals guards each case, and a mismatch breaks out to the fallback.
                switch (server.hashCode()) {

                    case 0x31:
                        if (server.equals("1")) {
                            // Example: server "1" gives suffix -s1, port 8817, path /playlist.m3u8
                            // and auth=<token>:<token>.
                            pair = new Pair("-s1", 8817);
                            return Uri.parse("http://premium" + ((String) pair.getFirst()) + ".slynet.online:" + ((Number) pair.getSecond()).intValue() + "/playlist.m3u8").buildUpon().appendQueryParameter("auth", (String) getProvider().getToken() + ":" + (String) getProvider().getToken()).build();
                        }
                        break;
                    case 0x32:
                        if (server.equals("2")) {
                            pair = new Pair("-s2", 8817);
                            return Uri.parse("http://premium" + ((String) pair.getFirst()) + ".slynet.online:" + ((Number) pair.getSecond()).intValue() + "/playlist.m3u8").buildUpon().appendQueryParameter("auth", (String) getProvider().getToken() + ":" + (String) getProvider().getToken()).build();
                        }
                        break;
                    case 0x33:
                        if (server.equals("3")) {
                            pair = new Pair("-s3", 8817);
                            return Uri.parse("http://premium" + ((String) pair.getFirst()) + ".slynet.online:" + ((Number) pair.getSecond()).intValue() + "/playlist.m3u8").buildUpon().appendQueryParameter("auth", (String) getProvider().getToken() + ":" + (String) getProvider().getToken()).build();
                        }
                        break;
                    case 0x34:
                        if (server.equals("4")) {
                            pair = new Pair("-s4", 8817);
                            return Uri.parse("http://premium" + ((String) pair.getFirst()) + ".slynet.online:" + ((Number) pair.getSecond()).intValue() + "/playlist.m3u8").buildUpon().appendQueryParameter("auth", (String) getProvider().getToken() + ":" + (String) getProvider().getToken()).build();
                        }
                        break;
                    case 0x35:
                        if (server.equals("5")) {
                            pair = new Pair("-s5", 8817);
                            return Uri.parse("http://premium" + ((String) pair.getFirst()) + ".slynet.online:" + ((Number) pair.getSecond()).intValue() + "/playlist.m3u8").buildUpon().appendQueryParameter("auth", (String) getProvider().getToken() + ":" + (String) getProvider().getToken()).build();
                        }
                        break;
                    case 0x36:
                        if (server.equals("6")) {
                            pair = new Pair("-s6", 8817);
                            return Uri.parse("http://premium" + ((String) pair.getFirst()) + ".slynet.online:" + ((Number) pair.getSecond()).intValue() + "/playlist.m3u8").buildUpon().appendQueryParameter("auth", (String) getProvider().getToken() + ":" + (String) getProvider().getToken()).build();
                        }
                        break;
                    case 0x37:
                        if (server.equals("7")) {
                            pair = new Pair("-s7", 8817);
                            return Uri.parse("http://premium" + ((String) pair.getFirst()) + ".slynet.online:" + ((Number) pair.getSecond()).intValue() + "/playlist.m3u8").buildUpon().appendQueryParameter("auth", (String) getProvider().getToken() + ":" + (String) getProvider().getToken()).build();
                        }
                        break;
                    case 0x38:
                        if (server.equals("8")) {
                            // Server "8" shares the -s1 suffix with server "1" but uses port
                            // 18817.
                            pair = new Pair("-s1", defaultPort);
                            return Uri.parse("http://premium" + ((String) pair.getFirst()) + ".slynet.online:" + ((Number) pair.getSecond()).intValue() + "/playlist.m3u8").buildUpon().appendQueryParameter("auth", (String) getProvider().getToken() + ":" + (String) getProvider().getToken()).build();
                        }
                        break;
                    case 0x39:
                        if (server.equals("9")) {
                            // Server "9" likewise pairs -s2 with port 18817.
                            pair = new Pair("-s2", defaultPort);
                            return Uri.parse("http://premium" + ((String) pair.getFirst()) + ".slynet.online:" + ((Number) pair.getSecond()).intValue() + "/playlist.m3u8").buildUpon().appendQueryParameter("auth", (String) getProvider().getToken() + ":" + (String) getProvider().getToken()).build();
                        }
                        break;

                }
            }

            // Reached for a null server, any value outside "1" to "9", or a longer string such as
            // "10", giving an empty suffix and port 18817.
            pair = new Pair("", defaultPort);
            return Uri.parse("http://premium" + ((String) pair.getFirst()) + ".slynet.online:" + ((Number) pair.getSecond()).intValue() + "/playlist.m3u8").buildUpon().appendQueryParameter("auth", (String) getProvider().getToken() + ":" + (String) getProvider().getToken()).build();
        }
    }
}
