/*
 * Per-thread SimpleDateFormat printing dates as a four-digit year, two-digit month and two-digit
 * day joined by hyphens.
 */
package app.util2;

import java.text.SimpleDateFormat;
import java.util.Locale;

public final class IsoDateFormat extends ThreadLocal {
    @Override
    public Object initialValue() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    }
}
