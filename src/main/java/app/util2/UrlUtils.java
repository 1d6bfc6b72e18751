/*
 * Turns host or URL strings into java.net.URL objects, adding an http scheme when none is present.
 */
package app.util2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.net.MalformedURLException;
import java.net.URL;

public final class UrlUtils {
    public static String baseUrl;

    /** Prepends "http://" when the URL carries no scheme. */
    public static final String ensureScheme(String str) {
        if (str == null) {
            Intrinsics.checkParameterIsNotNull(str, "url");
            throw null;
        }
        return !StringsKt.contains((CharSequence) str, (CharSequence) "://", false) ? "http://" + str : str;
    }

    public static final URL toUrl(String str) {
        try {
            if (str != null) {
                return new URL(ensureScheme(str));
            }
            Intrinsics.checkParameterIsNotNull(str, "url");
            throw null;
        } catch (MalformedURLException e) {
            // A malformed URL surfaces as the MalformedURLException itself without a throws
            // clause, so callers can still catch it if they choose.
            throw sneakyThrow(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
