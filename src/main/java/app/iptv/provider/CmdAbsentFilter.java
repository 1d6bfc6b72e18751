package app.iptv.provider;

import f.d.a.Function1;
import app.util.collections.Intrinsics;
import app.util.collections.Lambda;
import app.text.search.StringsKt;

public final class CmdAbsentFilter extends Lambda implements Function1<String, Boolean> {
    public static final CmdAbsentFilter instance = new CmdAbsentFilter();

    public CmdAbsentFilter() {
        super(1);
    }

    @Override
    public Boolean invoke(String str) {
        // Inverts the StringsKt.a test against "cmd", so this is true when that test fails. A null
        // argument throws instead of returning.
        String str2 = str;
        if (str2 != null) {
            boolean z = true;
            if (StringsKt.a((CharSequence) str2, (CharSequence) "cmd", false, 2)) {
                z = false;
            }
            return Boolean.valueOf(z);
        }
        Intrinsics.a("it");
        throw null;
    }
}
