// Stand-in for ExoPlayer 2.10's Log (not served by any registry): a plain stand-in that hands warnings on
// to android.util.Log unless the log level keeps them out.
package com.google.android.exoplayer2.util;

public final class Log {
    public static final int LOG_LEVEL_WARNING = 2;

    private static int logLevel = 0;
    private static boolean logStackTraces = true;

    private Log() {
    }

    public static void setLogLevel(int logLevel) {
        Log.logLevel = logLevel;
    }

    public static void setLogStackTraces(boolean logStackTraces) {
        Log.logStackTraces = logStackTraces;
    }

    public static void w(String tag, String message) {
        if (logLevel <= LOG_LEVEL_WARNING) {
            android.util.Log.w(tag, message);
        }
    }
}
