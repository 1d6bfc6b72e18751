/*
 * Gives each thread its own SimpleDateFormat, which is not thread-safe, printing 12-hour times
 * such as 3:05 followed by the locale's AM/PM marker.
 */
package app.util2;

import java.text.SimpleDateFormat;
import java.util.Locale;

public final class Clock12HourFormat extends ThreadLocal {
    @Override
    public Object initialValue() {
        return new SimpleDateFormat("h:mm a", Locale.getDefault());
    }
}
