/*
 * Per-thread SimpleDateFormat printing the full weekday, the unpadded day and the short month name
 * in the default locale.
 */
package app.util2;

import java.text.SimpleDateFormat;
import java.util.Locale;

public final class WeekdayDayMonthFormat extends ThreadLocal {
    @Override
    public Object initialValue() {
        return new SimpleDateFormat("EEEE, d MMM", Locale.getDefault());
    }
}
