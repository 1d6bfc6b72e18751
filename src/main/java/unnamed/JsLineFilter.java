package unnamed;

import f.d.a.b_2;
import app.util.collections.f_2;
import app.util.collections.g_2;

/**
 * Accepts only strings that contain no "js" entry.
 */
public final class JsLineFilter extends g_2 implements b_2 {

    public final int _mode;
    public static final JsLineFilter PRIMARY = new JsLineFilter(0);
    public static final JsLineFilter SECONDARY = new JsLineFilter(1);

    public JsLineFilter(int mode) {
        super(1);
        this._mode = mode;
    }

    /**
     * Both modes return the same result. A null string throws, and so does a mode outside 0..1.
     */
    @Override
    public final Object a(Object obj) {
        int i = this._mode;
        if (i == 0) {
            String str = (String) obj;
            if (str != null) {
                // The result is the negation of f.i.g_2.a for the "js": key, so true means the
                // string is accepted.
                return !f.i.g_2.a((CharSequence) str, (CharSequence) "\"js\":", false, 2);
            }
            f_2.a("it");
            throw null;
        } else if (i == 1) {
            String str = (String) obj;
            if (str != null) {
                return !f.i.g_2.a((CharSequence) str, (CharSequence) "\"js\":", false, 2);
            }
            f_2.a("it");
            throw null;
        } else {
            throw null;
        }
    }
}
