/*
 * Per-thread SimpleDateFormat printing only the full weekday name in the default locale.
 */
package app.util2;

import java.text.SimpleDateFormat;
import java.util.Locale;

public final class WeekdayFormat extends ThreadLocal {
    @Override
    public Object initialValue() {
        return new SimpleDateFormat("EEEE", Locale.getDefault());
    }
}
