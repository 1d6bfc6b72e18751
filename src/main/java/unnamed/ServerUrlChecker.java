package unnamed;

import android.net.Uri;

import app.ott.core.http.HttpReader;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Provider address checks, each returning a Boolean. Mode 0 only parses the text. Modes 1 and 2
 * read from the server. Null input or an unknown mode throws.
 */
public final class ServerUrlChecker extends Lambda implements Function1 {
    public static final ServerUrlChecker urlValidator;
    public static final ServerUrlChecker authChecker;
    public static final ServerUrlChecker playlistChecker;
    public final int checkMode;

    public ServerUrlChecker(int checkMode) {
        super(1);
        this.checkMode = checkMode;
    }

    @Override
    public final Object invoke(Object obj) {
        boolean z = false;
        String body;
        if (this.checkMode != 0) {
            if (this.checkMode != 1) {
                if (this.checkMode != 2) {
                    throw null;
                } else if (((String) obj) == null) {
                    f.d.b.f_2.a("it");
                    throw null;
                } else {
                    // the server must answer with an M3U playlist
                    String raw = (String) obj;
                    body = f.i.g_2.a(raw, "://", false, 2) ? raw : "http://" + raw;
                    String url = Uri.parse(body).buildUpon().appendPath("ottplayer").appendPath("playlist.m3u").toString();
                    HttpReader.Context options = new HttpReader.Context();
                    options.limitMb = 1;
                    String data = HttpReader.readHttpData(url, options);
                    f.d.b.f_2.a(data, "HttpReader.readHttpData(\u2026Context().withLimitMb(1))");
                    return f.i.g_2.b(data, "#EXTM3U", false, 2);
                }
            } else if (((String) obj) == null) {
                f.d.b.f_2.a("it");
                throw null;
            } else {
                // the player API must answer with user and auth information
                String raw = (String) obj;
                body = f.i.g_2.a(raw, "://", false, 2) ? raw : "http://" + raw;
                // The query always sends username and password "test", so the result never depends
                // on the user's own login.
                String apiUrl = Uri.parse(body).buildUpon().appendPath("player_api.php").appendQueryParameter("username", "test").appendQueryParameter("password", "test").toString();
                HttpReader.Context options = new HttpReader.Context();
                options.limitMb = 1;
                String str = HttpReader.readHttpData(apiUrl, options);
                f.d.b.f_2.a(str, "HttpReader.readHttpData(\u2026Context().withLimitMb(1))");
                if (f.i.g_2.a(str, "user_info", false, 2) && f.i.g_2.a(str, "auth", false, 2)) {
                    z = true;
                }
                return z;
            }
        } else if (((String) obj) == null) {
            f.d.b.f_2.a("url");
            throw null;
        } else {
            String raw = (String) obj;
            body = f.i.g_2.a(raw, "://", false, 2) ? raw : "http://" + raw;
            Uri parse = Uri.parse(body);
            // getQueryParameter returns null when the parameter is absent. That makes the check
            // below fail.
            String uname = parse.getQueryParameter("username");
            String pass = parse.getQueryParameter("password");
            f.d.b.f_2.a(parse, "uri");
            String host = parse.getHost();
            int port = parse.getPort();
            // Uri.getPort returns -1 when no port is written, so an address without an explicit
            // port fails even on port 80.
            if (uname != null && pass != null && host != null && port >= 80) {
                z = true;
            }
            return z;
        }
    }

    static {
        // Three shared instances. checkMode alone selects the check.
        ServerUrlChecker ProviderEditFragment$Companion$urlValidator$1 = new ServerUrlChecker(0);
        urlValidator = ProviderEditFragment$Companion$urlValidator$1;
        ServerUrlChecker ProviderEditFragment$Companion$authChecker$1 = new ServerUrlChecker(1);
        authChecker = ProviderEditFragment$Companion$authChecker$1;
        ServerUrlChecker ProviderEditFragment$Companion$playlistChecker$1 = new ServerUrlChecker(2);
        playlistChecker = ProviderEditFragment$Companion$playlistChecker$1;
    }
}
