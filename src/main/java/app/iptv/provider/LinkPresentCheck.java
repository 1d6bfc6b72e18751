package app.iptv.provider;

import f.d.a.Function0;
import app.util.collections.Lambda;
import app.util.collections.j_2;

public final class LinkPresentCheck extends Lambda implements Function0 {
    public final j_2 $valueRef;

    public LinkPresentCheck(j_2 objectRef) {
        super(0);
        this.$valueRef = objectRef;
    }

    @Override
    public Object invoke() {
        // True once $valueRef.a holds a string. A non-String value there throws
        // ClassCastException.
        return Boolean.valueOf(((String) this.$valueRef.a) != null);
    }
}
