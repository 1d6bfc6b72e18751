/*
 * Fetches HTTP resources as text or streams them into an XMLTV parser. openConnection2 is the
 * shared entry point: it sets timeouts, a User-Agent built once and cached in UrlUtils.baseUrl,
 * Basic auth from the URL's user info and an optional Accept header, and it follows redirects
 * itself. readHttpData reads the whole body as UTF-8 into reusable RequestOptions buffers, up to a
 * size cap. readStream gunzips when needed, skips a byte-order mark and hands a reader to the
 * parser. Both rethrow every failure unchecked through sneakyThrow.
 */
package app.http;

import android.os.Build;
import android.util.Base64;

import app.config.AppConfig.BufferSizes;
import app.epg.loader.XmltvParser;
import app.util.TextUtils2;
import app.util2.UrlUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

import studio.daldefen.ottnavigatou.MainApplication;
import studio.daldefen.ottnavigatou.utils.CompatUtils;

/**
 * Http requests combining utilities
 */
public class HttpFetcher {

    /**
     * Reusable per-caller state: passing the same instance again keeps builder and chunk, so later
     * reads reuse their memory. A limitMb of 0 or less turns the size cap off.
     */
    public static class RequestOptions {
        public int limitMb = 10;
        /**
         * Cleared at the start of each call, so its old content is lost when the options are
         * reused.
         */
        public StringBuilder builder;
        public char[] chunk;
        public String accept;
    }

    /**
     * Returns the body as one string; null options get the defaults, which are a 10 Mb cap and
     * fresh buffers.
     */
    public static String readHttpData(String url, RequestOptions options) {
        try {
            final long started = System.currentTimeMillis();
            if (options == null) options = new RequestOptions();
            final URL url2 = UrlUtils.toUrl(url);
            final URLConnection conn = openConnection2(url2, options.accept);
            final InputStream is = conn.getInputStream();
            // The initial capacity is the content length, raised to at least the memory-class
            // buffer size and capped at 1,000,000 chars; for example, an unknown length of -1
            // falls back to the buffer size.
            if (options.builder == null)
                options.builder = new StringBuilder(Math.min(1000000, Math.max(conn.getContentLength(), BufferSizes.bufferSizes[CompatUtils.getMemoryClass()])));
            else options.builder.delete(0, options.builder.length());
            // The chunk size follows the device memory class, through the BufferSizes table.
            if (options.chunk == null)
                options.chunk = new char[BufferSizes.bufferSizes[CompatUtils.getMemoryClass()]];
            try (InputStreamReader r = new InputStreamReader(is, UTF8)) {
                while (true) {
                    final int len = r.read(options.chunk);
                    if (len < 0) break;
                    options.builder.append(options.chunk, 0, len);
                    // The cap counts chars: once the text reaches limitMb * 1024 * 1024 chars
                    // (10,485,760 by default), reading stops and the text read so far is returned,
                    // with no error raised.
                    if (options.limitMb > 0 && options.builder.length() >= (options.limitMb * 1024 * 1024)) {
                        final String error = "huge request passed over limit of " + options.limitMb + "Mb";
                        break;
                    }
                }
            }
            final long finished = System.currentTimeMillis();
            return options.builder.toString();
        } catch (Throwable t) {
            // URL, connection and read errors all leave here with their original exception type.
            throw sneakyThrow(t);
        }
    }

    public static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * For HTTP, getResponseCode is called here, so the request has already been sent when the
     * connection is returned, and callers only read the body.
     */
    public static URLConnection openConnection2(final URL url2, String accept) throws IOException {
        URLConnection conn = url2.openConnection();
        conn.setReadTimeout(BufferSizes.readTimeoutMs);
        conn.setConnectTimeout(BufferSizes.connectTimeoutMs);
        // The User-Agent is built once from the OS release, the default locale, the screen density
        // and the pixel size, then cached in the static UrlUtils.baseUrl for later connections.
        if (UrlUtils.baseUrl == null) {
            final StringBuilder builder = new StringBuilder(100)
                    .append("OTT Navigator")
                    .append(" (Android ").append(Build.VERSION.RELEASE).append("; ")
                    .append(Locale.getDefault()).append("; ")
                    .append(MainApplication.accessors.getInstance().getResources().getDisplayMetrics().densityDpi).append("dpi ")
                    .append(MainApplication.accessors.getInstance().getResources().getDisplayMetrics().widthPixels).append('x')
                    .append(MainApplication.accessors.getInstance().getResources().getDisplayMetrics().heightPixels).append(')');
            UrlUtils.baseUrl = builder.toString();
        }
        conn.setRequestProperty("User-Agent", UrlUtils.baseUrl);
        // Non-HTTP URLs return here with only the timeouts and User-Agent set: no auth, Accept or
        // redirect handling.
        if (!(conn instanceof HttpURLConnection)) {
            return conn;
        }
        if (!TextUtils2.isNullOrEmpty(url2.getUserInfo())) {
            byte[] encode = Base64.encode(url2.getUserInfo().getBytes(),
                    Base64.NO_WRAP);
            String authString = "Basic " + new String(encode);
            conn.setRequestProperty("Authorization", authString);
        }
        HttpURLConnection hConn = (HttpURLConnection) conn;
        if (accept != null) hConn.setRequestProperty("Accept", accept);
        boolean redirect = false;
        // Two passes at most. Each pass checks for status 302, 301 or 303, and when the Location
        // header is non-empty, replaces hConn with a new connection to that target, so up to two
        // hops are followed. Any other status leaves hConn unchanged for the next pass.
        for (int i = 0; i < 2; i = i + 1) {
            int responce = hConn.getResponseCode();
            redirect = responce == HttpURLConnection.HTTP_MOVED_TEMP ||
                    responce == HttpURLConnection.HTTP_MOVED_PERM ||
                    responce == HttpURLConnection.HTTP_SEE_OTHER;
            if (redirect) {
                String newUrl = hConn.getHeaderField("Location");
                if (!TextUtils2.isNullOrEmpty(newUrl)) {
                    // Cookies set by the redirecting response are sent on to the next request in a
                    // Cookie header.
                    String cookies = hConn.getHeaderField("Set-Cookie");
                    hConn.disconnect();
                    final URL target = UrlUtils.toUrl(newUrl);
                    HttpURLConnection newHConn = (HttpURLConnection) target.openConnection();
                    newHConn.setRequestProperty("Cookie", cookies);
                    newHConn.setReadTimeout(BufferSizes.readTimeoutMs);
                    newHConn.setConnectTimeout(BufferSizes.connectTimeoutMs);
                    if (UrlUtils.baseUrl == null) {
                        final StringBuilder builder = new StringBuilder(100)
                                .append("OTT Navigator")
                                .append(" (Android ").append(Build.VERSION.RELEASE).append("; ")
                                .append(Locale.getDefault()).append("; ")
                                .append(MainApplication.accessors.getInstance().getResources().getDisplayMetrics().densityDpi).append("dpi ")
                                .append(MainApplication.accessors.getInstance().getResources().getDisplayMetrics().widthPixels).append('x')
                                .append(MainApplication.accessors.getInstance().getResources().getDisplayMetrics().heightPixels).append(')');
                        UrlUtils.baseUrl = builder.toString();
                    }
                    newHConn.setRequestProperty("User-Agent", UrlUtils.baseUrl);
                    // The Referer is always the URL first passed in, even on the second hop.
                    newHConn.setRequestProperty("Referer", url2.toString());
                    if (accept != null)
                        newHConn.setRequestProperty("Accept", accept);
                    // Credentials are forwarded only when the host matches and the scheme is
                    // either unchanged or https on the target, so a hop to another host, or from
                    // https to http, drops Authorization.
                    if (!TextUtils2.isNullOrEmpty(url2.getUserInfo())
                            && url2.getHost().equalsIgnoreCase(target.getHost())
                            && (url2.getProtocol().equalsIgnoreCase(target.getProtocol())
                            || "https".equalsIgnoreCase(target.getProtocol()))) {
                        byte[] encode = Base64.encode(url2.getUserInfo().getBytes(),
                                Base64.NO_WRAP);
                        String authString = "Basic " +
                                new String(encode);
                        newHConn.setRequestProperty("Authorization",
                                authString);
                    }
                    hConn = newHConn;
                }
            }
        }
        return hConn;
    }

    /**
     * A null gzProvided is decided from the path: a path ending in .xml is read as plain text, and
     * anything else as gzip, so /epg.xml.gz is gunzipped.
     */
    public static void readStream(final URL url, final XmltvParser parser, Boolean gzProvided) {
        try {
            final boolean gz = gzProvided != null ? gzProvided : !url.getPath().endsWith(".xml");
            try (InputStream is = openConnection2(url, null).getInputStream()) {
                final InputStream gs;
                try {
                    // GZIPInputStream reads the gzip header when it is built, so a body that is
                    // not gzip fails here; the method then retries once with gz forced to false,
                    // over a new connection.
                    gs = gz ? new GZIPInputStream(is) : null;
                } catch (IOException e) {
                    try {
                        is.close();
                    } catch (Exception ignored) {
                    }
                    final String message = "Stream seems not being .gz, trying plain text: " + e.getMessage();
                    readStream(url, parser, false);
                    return;
                }
                try (BufferedReader r = new BufferedReader(new InputStreamReader(gs == null ? is : gs))) {
                    // Marks the stream, reads one char, and resets unless that char is U+FEFF, so
                    // a leading byte-order mark is dropped before parsing.
                    r.mark(1);
                    char[] chars = new char[1];
                    r.read(chars);
                    if (chars[0] != '\uFEFF') {
                        r.reset();
                    }
                    // The parser gets the reader directly; the reader and the stream are closed
                    // when the try blocks exit.
                    parser.parse(r);
                }
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because T is inferred as RuntimeException at each call site, the cast is unchecked and
        // the original throwable is thrown unchanged; the return type only lets callers write
        // "throw sneakyThrow(t)".
        throw (T) thrown;
    }
}
