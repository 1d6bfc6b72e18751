package app.iptv.provider;

import f.d.a.Function1;
import app.util.collections.Intrinsics;
import app.util.collections.Lambda;
import app.text.search.StringsKt;

public final class CmdAbsentFilter2 extends Lambda implements Function1<String, Boolean> {
    public static final CmdAbsentFilter2 instance = new CmdAbsentFilter2();

    public CmdAbsentFilter2() {
        super(1);
    }

    @Override
    public Boolean invoke(String str) {
        // Same rule as CmdAbsentFilter. ArchiveLinkFinder passes this instance to loadUrl$default
        // for its create_link request, and a null argument throws.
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
