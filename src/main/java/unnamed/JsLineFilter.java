package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Accepts only strings that contain no "js" entry.
 */
public final class JsLineFilter extends Lambda implements Function1 {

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
    public final Object invoke(Object obj) {
        int i = this._mode;
        if (i == 0) {
            String str = (String) obj;
            if (str != null) {
                // The result is the negation of StringsKt.contains for the "js": key, so true means the
                // string is accepted.
                return !kotlin.text.StringsKt.contains((CharSequence) str, (CharSequence) "\"js\":", false);
            }
            Intrinsics.checkParameterIsNotNull(str, "it");
            throw null;
        } else if (i == 1) {
            String str = (String) obj;
            if (str != null) {
                return !kotlin.text.StringsKt.contains((CharSequence) str, (CharSequence) "\"js\":", false);
            }
            Intrinsics.checkParameterIsNotNull(str, "it");
            throw null;
        } else {
            throw null;
        }
    }
}
