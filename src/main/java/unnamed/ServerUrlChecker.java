package unnamed;

import android.net.Uri;

import app.http.HttpFetcher;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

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
                    // Any mode other than 0, 1 or 2 throws a NullPointerException.
                    throw null;
                } else if (((String) obj) == null) {
                    Intrinsics.checkParameterIsNotNull(obj, "it");
                    throw null;
                } else {
                    // the server must answer with an M3U playlist
                    String raw = (String) obj;
                    body = kotlin.text.StringsKt.contains(raw, "://", false) ? raw : "http://" + raw;
                    String url = Uri.parse(body).buildUpon().appendPath("ottplayer").appendPath("playlist.m3u").toString();
                    HttpFetcher.RequestOptions options = new HttpFetcher.RequestOptions();
                    options.limitMb = 1;
                    String data = HttpFetcher.readHttpData(url, options);
                    Intrinsics.checkExpressionValueIsNotNull(data, "HttpReader.readHttpData(\u2026Context().withLimitMb(1))");
                    // The body must start with #EXTM3U exactly, since the comparison is
                    // case-sensitive.
                    return kotlin.text.StringsKt.startsWith(data, "#EXTM3U", false);
                }
            } else if (((String) obj) == null) {
                Intrinsics.checkParameterIsNotNull(obj, "it");
                throw null;
            } else {
                // the player API must answer with user and auth information
                String raw = (String) obj;
                body = kotlin.text.StringsKt.contains(raw, "://", false) ? raw : "http://" + raw;
                // Fixed test credentials are sent as query parameters.
                String apiUrl = Uri.parse(body).buildUpon().appendPath("player_api.php").appendQueryParameter("username", "test").appendQueryParameter("password", "test").toString();
                HttpFetcher.RequestOptions options = new HttpFetcher.RequestOptions();
                options.limitMb = 1;
                String str = HttpFetcher.readHttpData(apiUrl, options);
                Intrinsics.checkExpressionValueIsNotNull(str, "HttpReader.readHttpData(\u2026Context().withLimitMb(1))");
                // The response is not parsed: it passes when its text contains both user_info and
                // auth anywhere, matched case-sensitively.
                if (kotlin.text.StringsKt.contains(str, "user_info", false) && kotlin.text.StringsKt.contains(str, "auth", false)) {
                    z = true;
                }
                return z;
            }
        } else if (((String) obj) == null) {
            Intrinsics.checkParameterIsNotNull(obj, "url");
            throw null;
        } else {
            String raw = (String) obj;
            body = kotlin.text.StringsKt.contains(raw, "://", false) ? raw : "http://" + raw;
            // Credentials come from the query string. host:8080/get.php?username=a&password=b
            // passes. The same address without those parameters fails, and so does one with port
            // 25.
            Uri parse = Uri.parse(body);
            String uname = parse.getQueryParameter("username");
            String pass = parse.getQueryParameter("password");
            Intrinsics.checkExpressionValueIsNotNull(parse, "uri");
            String host = parse.getHost();
            int port = parse.getPort();
            // Uri.getPort returns -1 when no port is written. That is accepted as the scheme's
            // default port.
            if (uname != null && pass != null && host != null && (port == -1 || port >= 80)) {
                z = true;
            }
            return z;
        }
    }

    static {
        // The three checkers are created once when the class loads and shared; they hold no state
        // but checkMode.
        ServerUrlChecker ProviderEditFragment$Companion$urlValidator$1 = new ServerUrlChecker(0);
        urlValidator = ProviderEditFragment$Companion$urlValidator$1;
        ServerUrlChecker ProviderEditFragment$Companion$authChecker$1 = new ServerUrlChecker(1);
        authChecker = ProviderEditFragment$Companion$authChecker$1;
        ServerUrlChecker ProviderEditFragment$Companion$playlistChecker$1 = new ServerUrlChecker(2);
        playlistChecker = ProviderEditFragment$Companion$playlistChecker$1;
    }
}
