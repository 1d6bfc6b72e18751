package app.iptv.provider;

import f.d.a.Function1;
import app.util.collections.Intrinsics;
import app.util.collections.Lambda;
import app.text.search.StringsKt;

public final class MaxPageItemsAbsentFilter extends Lambda implements Function1<String, Boolean> {
    public static final MaxPageItemsAbsentFilter instance = new MaxPageItemsAbsentFilter();

    public MaxPageItemsAbsentFilter() {
        super(1);
    }

    @Override
    public Boolean invoke(String str) {
        // Inverts the StringsKt.a test against "max_page_items", so this is true when that test
        // fails. A null argument throws rather than yielding false.
        String str2 = str;
        if (str2 != null) {
            boolean z = true;
            if (StringsKt.a((CharSequence) str2, (CharSequence) "max_page_items", false, 2)) {
                z = false;
            }
            return Boolean.valueOf(z);
        }
        Intrinsics.a("it");
        throw null;
    }
}
