/*
 * Per-thread SimpleDateFormat printing zero-padded 24-hour times, for example 09:05.
 */
package app.util2;

import java.text.SimpleDateFormat;
import java.util.Locale;

public final class HourMinuteFormat extends ThreadLocal {
    @Override
    public Object initialValue() {
        return new SimpleDateFormat("HH:mm", Locale.getDefault());
    }
}
