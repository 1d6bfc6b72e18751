/*
 * Stateless mapper from a display mode to its refresh rate as text via String.valueOf on the
 * float, e.g. 60f becomes "60.0".
 */
package app.browse;

import android.view.Display;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class RefreshRateMapper extends Lambda implements Function1 {
    public static final RefreshRateMapper INSTANCE = new RefreshRateMapper();

    public RefreshRateMapper() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        Display.Mode mode = (Display.Mode) obj;
        if (mode == null) {
            Intrinsics.checkParameterIsNotNull(mode, "it");
            throw null;
        }
        return String.valueOf(mode.getRefreshRate());
    }
}
