/*
 * Holds shared constants as implicitly public static final interface fields: polling intervals, a
 * cache lifetime, display scale factors with their labels, and durations computed through
 * TimeUtils, plus nested groups of timeouts and buffer sizes.
 */
package app.config;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import app.util2.TimeUtils;

public interface AppConfig {
    int[] pollIntervals = { 20, 500 };
    long cacheTtl = TimeUtils.secondsToMillis(30.0);
    /**
     * scaleSteps and scaleLabels are parallel by index, e.g. index 7 is 0.75 and "0.75", so change
     * both together.
     */
    double[] scaleSteps = { 1.0, 1.1, 1.2, 1.3, 1.5, 2.0, 0.9, 0.75, 0.5 };
    String[] scaleLabels = { "1.0", "1.1", "1.2", "1.3", "1.5", "2.0", "0.9", "0.75", "0.5" };
    long epgRefresh = TimeUtils.daysToMillis(90.0);
    long syncInterval = epgRefresh;
    long staleAfter = TimeUtils.daysToMillis(7.0);
    long retryAfter = TimeUtils.daysToMillis(5.0);
    long expireAfter = TimeUtils.daysToMillis(60.0);

    @Retention(RetentionPolicy.SOURCE)
    @interface Timeouts {
        long shortTtl = TimeUtils.daysToMillis(60.0);
        long minTtl = TimeUtils.daysToMillis(1.0);
        long longTtl = TimeUtils.minutesToMillis(90.0);
        long tinyTtl = TimeUtils.minutesToMillis(5.0);
    }

    interface BufferSizes {
        int readTimeoutMs = (int) TimeUtils.secondsToMillis(20.0);
        int connectTimeoutMs = (int) TimeUtils.secondsToMillis(10.0);
        int[] bufferSizes = { 2048, 8192 };
    }
}
