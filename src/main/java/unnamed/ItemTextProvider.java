/*
 * Supplies two shared one-argument functions that map an AppSettings value to its text, with a
 * null text turned into an empty string. Modes 0 and 1 run the same code and differ only in which
 * static field holds them.
 */
package unnamed;

import app.config.AppSettings;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ItemTextProvider extends Lambda implements Function1 {
    public static final ItemTextProvider titleOrEmpty;
    public static final ItemTextProvider labelOrEmpty;
    public final int mode;

    public ItemTextProvider(int mode) {
        super(1);
        this.mode = mode;
    }

    @Override
    public final Object invoke(Object obj) {
        // A null argument fails the parameter check with an exception before the value is read.
        // Any mode other than 0 or 1 throws a NullPointerException.
        if (this.mode != 0) {
            if (this.mode != 1) {
                throw null;
            } else if (((AppSettings) obj) == null) {
                Intrinsics.checkParameterIsNotNull(obj, "it");
                throw null;
            } else {
                String label = ((AppSettings) obj).getValue();
                return label != null ? label : "";
            }
        } else if (((AppSettings) obj) == null) {
            Intrinsics.checkParameterIsNotNull(obj, "it");
            throw null;
        } else {
            String label2 = ((AppSettings) obj).getValue();
            return label2 != null ? label2 : "";
        }
    }

    static {
        ItemTextProvider itemTextProvider = new ItemTextProvider(0);
        titleOrEmpty = itemTextProvider;
        ItemTextProvider itemTextProvider2 = new ItemTextProvider(1);
        labelOrEmpty = itemTextProvider2;
    }
}
