/*
 * Per-thread SimpleDateFormat printing the year, the abbreviated month name and the zero-padded
 * day, separated by spaces.
 */
package app.util2;

import java.text.SimpleDateFormat;
import java.util.Locale;

public final class YearMonthDayFormat extends ThreadLocal {
    @Override
    public Object initialValue() {
        return new SimpleDateFormat("yyyy MMM dd", Locale.getDefault());
    }
}
