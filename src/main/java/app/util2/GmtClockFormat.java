/*
 * Per-thread 24-hour H:mm:ss formatter fixed to GMT. A Date 3,725,000 ms after the epoch prints as
 * 1:02:05 on any device.
 */
package app.util2;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public final class GmtClockFormat extends ThreadLocal {
    @Override
    public Object initialValue() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("H:mm:ss", Locale.getDefault());
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        return simpleDateFormat;
    }
}
