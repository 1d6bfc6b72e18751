// Stand-in for ExoPlayer 2.10's AnalyticsCollector (not served by any registry): a plain stand-in; the
// stand-in player collects no analytics, so only the factory the app passes exists.
package com.google.android.exoplayer2.analytics;

public class AnalyticsCollector {
    private AnalyticsCollector() {
    }

    public static class Factory {
        public Factory() {
        }
    }
}
