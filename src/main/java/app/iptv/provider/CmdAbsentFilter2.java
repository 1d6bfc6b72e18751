/*
 * Shared stateless predicate that is true when a string lacks the text "cmd". The match is
 * case-sensitive, so "CMD" still gives true.
 */
package app.iptv.provider;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

public final class CmdAbsentFilter2 extends Lambda<Boolean> implements Function1<String, Boolean> {
    public static final CmdAbsentFilter2 instance = new CmdAbsentFilter2();

    public CmdAbsentFilter2() {
        super(1);
    }

    @Override
    public Boolean invoke(String str) {
        String str2 = str;
        // Null input throws from the Kotlin null check instead of returning a result.
        if (str2 != null) {
            boolean z = true;
            if (StringsKt.contains((CharSequence) str2, (CharSequence) "cmd", false)) {
                z = false;
            }
            return Boolean.valueOf(z);
        }
        Intrinsics.checkParameterIsNotNull(str2, "it");
        throw null;
    }
}
