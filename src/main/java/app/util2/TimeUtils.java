/*
 * Time helpers: conversions from days, hours, minutes and seconds to milliseconds, parsing of
 * duration strings and compact timestamps, and formatting through per-thread date formats. The
 * ThreadLocal holders give each thread its own SimpleDateFormat, and formatDate chooses between
 * two of them through the shared useLongFormat flag.
 */
package app.util2;

import android.annotation.SuppressLint;
import android.content.res.Resources;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import studio.daldefen.ottnavigatou.R;

@SuppressLint("ConstantLocale")
public class TimeUtils {
    /**
     * Read on each formatDate call; volatile so a change made on one thread is seen by formatting
     * on others.
     */
    public static volatile boolean useLongFormat;
    public static final ThreadLocal<SimpleDateFormat> clockFormat = new HourMinuteFormat();
    public static final ThreadLocal<SimpleDateFormat> compactFormat = new YearMonthDayFormat();
    /**
     * Uses the same format class as clockFormat, and timeFormat likewise matches zonedDateFormat;
     * each holder still keeps its own per-thread instances.
     */
    public static final ThreadLocal<SimpleDateFormat> shortDateFormat = new HourMinuteFormat();
    public static final ThreadLocal<SimpleDateFormat> longDateFormat = new Clock12HourFormat();
    public static final ThreadLocal<SimpleDateFormat> isoFormat = new IsoDateFormat();
    public static final ThreadLocal<SimpleDateFormat> zonedDateFormat = new GmtClockFormat();
    public static final ThreadLocal<SimpleDateFormat> timeFormat = new GmtClockFormat();
    public static final ThreadLocal<SimpleDateFormat> dateTimeFormat = new WeekdayDayMonthFormat();

    /**
     * Timestamp parser
     */
    public static final ThreadLocal<DateFormat> parseFormat = new CompactTimestampFormat();

    public static long nowMillis() {
        return System.currentTimeMillis();
    }

    /**
     * The cast truncates toward zero; for example 1.5 days gives 129600000 ms.
     */
    public static long daysToMillis(double days) {
        return (long) (days * 24.0 * 60.0 * 60.0 * 1000.0);
    }

    /**
     * Parses "[[hours:]minutes:]seconds[.millis]" into milliseconds.
     */
    public static long parseDuration(String duration) {
        // Null or empty input returns 0 rather than throwing.
        if (duration != null && !duration.isEmpty()) {
            int dot = duration.indexOf('.');
            int hours = 0;
            int millis;
            // The text after the dot is parsed as a whole number of milliseconds, so "1.5" gives
            // 1005 ms, not 1500.
            if (dot != -1) {
                millis = app.util.TextUtils2.parseIntOrDefault(duration.substring(dot + 1), 0);
                duration = duration.substring(0, dot);
            } else {
                millis = 0;
            }
            // Parsing works backwards from the last colon: "1:02:03.250" gives millis 250, seconds
            // 3, minutes 2 and hours 1, for 3723250 ms in total.
            int lastColon = duration.lastIndexOf(':');
            int seconds;
            int minutes;
            if (lastColon == -1) {
                // Every part passes 0 as the default to parseIntOrDefault, so the sum is still
                // built from the other parts.
                seconds = app.util.TextUtils2.parseIntOrDefault(duration, 0);
                minutes = 0;
            } else {
                seconds = app.util.TextUtils2.parseIntOrDefault(duration.substring(lastColon + 1), 0);
                String rest = duration.substring(0, lastColon);
                int colon = rest.lastIndexOf(':');
                if (colon == -1) {
                    minutes = app.util.TextUtils2.parseIntOrDefault(rest, 0);
                } else {
                    minutes = app.util.TextUtils2.parseIntOrDefault(rest.substring(colon + 1), 0);
                    String hoursPart = rest.substring(0, colon);
                    // An empty hours part, as in ":02:03", leaves hours at 0.
                    if (!hoursPart.isEmpty()) {
                        hours = app.util.TextUtils2.parseIntOrDefault(hoursPart, 0);
                    }
                }
            }
            long hoursMillis = hoursToMillis(hours);
            long total = minutesToMillis(minutes) + hoursMillis;
            return secondsToMillis(seconds) + total + millis;
        }
        return 0L;
    }

    public static String formatTime(long time) {
        return timeFormat.get().format(time);
    }

    /**
     * "yyyy-MM-dd:HH-mm"
     */
    public static String formatWithZone(long time, String tzId) {
        // A new format is built on each call instead of a thread-local one because the time zone
        // can differ per call; a null tzId keeps the device default zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd:HH-mm", Locale.getDefault());
        if (tzId != null) {
            format.setTimeZone(TimeZone.getTimeZone(tzId));
        }
        return format.format(time);
    }

    public static String formatMinutesLeft(Resources ctx, long minutes) {
        // Only exactly 1 uses the singular string; 0 and every other count go through the
        // replacement below.
        if (minutes == 1L) {
            return ctx.getString(R.string.in_1_minute);
        }
        // Replaces the literal text "10" in the resource string with the count, so the string must
        // contain "10" for the number to appear.
        return ctx.getString(R.string.in_n_minutes).replace("10", "" + minutes);
    }

    public static boolean isValidYear(int year) {
        // Accepts 1950 through the current calendar year inclusive; a later year is rejected.
        return year >= 1950 && year <= Calendar.getInstance().get(Calendar.YEAR);
    }

    public static long nowSeconds() {
        return System.currentTimeMillis() / 1000L;
    }

    public static long hoursToMillis(double hours) {
        // Truncates toward zero; for example 0.5 hours gives 1800000 ms.
        return (long) (hours * 60.0 * 60.0 * 1000.0);
    }

    public static long parseTimestamp(String timestamp) {
        try {
            // Uses the per-thread compact parser, so the input must match "yyyyMMddHHmmss ZZZ".
            return parseFormat.get().parse(timestamp).getTime();
        } catch (ParseException e) {
            app.util.TextUtils2.noOpThrowable(e);
            // Returns 0 on a parse failure, which callers cannot tell apart from the epoch.
            return 0L;
        }
    }

    public static String formatDateTime(long unix) {
        return dateTimeFormat.get().format(unix);
    }

    public static long minutesToMillis(double minutes) {
        return (long) (minutes * 60.0 * 1000.0);
    }

    public static String formatDate(long date) {
        // The flag is read on each call, so a toggle affects the next call without rebuilding any
        // format.
        return (useLongFormat ? longDateFormat : shortDateFormat).get().format(date);
    }

    /**
     * Truncates toward zero; for example 1.0005 seconds gives 1000 ms.
     */
    public static long secondsToMillis(double seconds) {
        return (long) (seconds * 1000.0);
    }

    public static String formatClock(long time) {
        return clockFormat.get().format(time);
    }
}
