/*
 * Two identical predicates over a String: each returns true only when the text does not contain
 * "cmd". The match is case-sensitive because the ignoreCase argument is false, and a null input
 * fails through Intrinsics' parameter check. For example, "live/stream" gives true and "cmd/play"
 * gives false.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class NonCmdFilter extends Lambda implements Function1 {
    public final int kind;
    public static final NonCmdFilter nonCmdFilter = new NonCmdFilter(0);
    public static final NonCmdFilter nonCmdFilterAlt = new NonCmdFilter(1);

    public NonCmdFilter(int kind) {
        super(1);
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object url) {
        switch (kind) {
            case 0: {
                String text = (String)url;
                if (url == null) {
                    Intrinsics.checkParameterIsNotNull(url, "it");
                    throw null;
                }
                // The substring may appear anywhere, so "xcmdx" returns false while "Cmd" returns
                // true because of the case-sensitive match.
                return !kotlin.text.StringsKt.contains((CharSequence)text, (CharSequence)"cmd", false);
            }
            case 1: {
                String text = (String)url;
                if (url == null) {
                    Intrinsics.checkParameterIsNotNull(url, "it");
                    throw null;
                }
                return !kotlin.text.StringsKt.contains((CharSequence)text, (CharSequence)"cmd", false);
            }
            default:
                throw null;
        }
    }
}
