/*
 * Gives each thread its own SimpleDateFormat for "yyyyMMddHHmmss ZZZ" timestamps, because one
 * instance must not be shared across threads.
 */
package app.util2;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public final class CompactTimestampFormat extends ThreadLocal<DateFormat> {
    @Override
    public DateFormat initialValue() {
        return new SimpleDateFormat("yyyyMMddHHmmss ZZZ", Locale.US);
    }
}
