package app.iptv.provider;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

public final class TokenAbsentFilter extends Lambda<Boolean> implements Function1<String, Boolean> {
    public static final TokenAbsentFilter instance = new TokenAbsentFilter();

    public TokenAbsentFilter() {
        super(1);
    }

    @Override
    public Boolean invoke(String str) {
        // Inverts the StringsKt.contains test against "token", so this is true when that test fails. A
        // null argument throws rather than yielding false.
        String str2 = str;
        if (str2 != null) {
            boolean z = true;
            if (StringsKt.contains((CharSequence) str2, (CharSequence) "token", false)) {
                z = false;
            }
            return Boolean.valueOf(z);
        }
        Intrinsics.checkParameterIsNotNull(str2, "it");
        throw null;
    }
}
