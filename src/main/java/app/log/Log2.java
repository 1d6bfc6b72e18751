/*
 * Formats and routes log messages: a level check gates each call, the tag comes from an explicit
 * value or the calling class, and a throwable's stack trace is appended when one is given. The
 * static fields are shared, mutable settings read on every call, so changing them affects all
 * later logging from any thread. Calls flow from warn to logThrowable, then through resolveTag and
 * formatMessage into println and the sink.
 */
package app.log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Internal logging helper
 */
public class Log2 {

    public static boolean includeCallerInfo = false;
    public static boolean includeThreadInfo = false;
    public static LogSink sink = NoOpSink.INSTANCE;
    /**
     * With this default every priority below Integer.MAX_VALUE is dropped in logThrowable, so
     * warn's level 5 emits nothing until this is lowered.
     */
    public static int minLevel = Integer.MAX_VALUE;

    /**
     * Reduces a frame's class name to its simple outer name, capped at 23 characters:
     * "a.b.Outer$Inner" becomes "Outer".
     */
    public static String simpleClassName(StackTraceElement stackTraceElement) {
        String className = stackTraceElement.getClassName();

        int lastDot = className.lastIndexOf('.');

        if (lastDot >= 0) {
            className = className.substring(lastDot + 1);
        }

        int byLinePos = className.indexOf('$');

        if (byLinePos >= 0) {
            className = className.substring(0, byLinePos);
        }

        return className.length() > 23 ? className.substring(0, 23) : className;
    }

    public static String resolveTag(String explicitTag, StackTraceElement elem) {
        if (explicitTag != null) {
            return explicitTag;
        }

        if (elem != null) {
            return simpleClassName(elem);
        }

        // Frame 0 is this method and the next two are logging frames when entered through warn, so
        // frame 3 is taken as the caller; a shorter stack falls back to "tag".
        StackTraceElement [] stackTraceElements = new Throwable().getStackTrace();

        return stackTraceElements.length < 4 ? "tag" : simpleClassName(stackTraceElements[3]);
    }

    /**
     * A message with a throwable gets a newline and the trace appended; a null message gives only
     * the trace; both null give an empty string.
     */
    public static String formatMessage(String message, Throwable throwable) {
        if (message != null) {
            if (throwable != null) {
                StringWriter stringWriter = new StringWriter();
                PrintWriter printWriter = new PrintWriter(stringWriter);
                throwable.printStackTrace(printWriter);
                printWriter.flush();

                message = message + '\n' + stringWriter.toString();
            }
        }
        else {
            if (throwable != null) {
                StringWriter stringWriter = new StringWriter();
                PrintWriter printWriter = new PrintWriter(stringWriter);
                throwable.printStackTrace(printWriter);
                printWriter.flush();

                message = stringWriter.toString();
            }
            else {
                message = "";
            }
        }

        return message;
    }

    public static void println(int priority, String tag, String message){
        if (Log2.includeThreadInfo) {
            Thread thread = Thread.currentThread();
            int threadPriority = thread.getPriority();
            ThreadGroup threadGroup = thread.getThreadGroup();

            // prefix with thread name, priority and, if present, thread group
            String threadHeader = threadGroup == null ?
                    "[" + thread.getName() + "," + threadPriority + "] "
                    : "[" + thread.getName() + "," + threadPriority + "," + threadGroup.getName() + "] ";

            // For a thread named main at priority 5 in group main the text becomes "[main,5,main]
            // " followed by the message.
            LogSink logSink = sink;
            ((NoOpSink) logSink).write(priority, tag, threadHeader + message);
        }
        else {
            ((NoOpSink) sink).write(priority, tag, message);
        }
    }

    public static void logThrowable(int priority, String tag, String message, Throwable throwable) {
        if (priority < minLevel) {
            return;
        }

        if (!includeCallerInfo) {
            println(priority, resolveTag(tag, null), formatMessage(message, throwable));
            return;
        }

        // Frame 2 here is the caller of whoever called logThrowable (the user's call site when
        // entering via warn); its toString is prefixed to the message.
        StackTraceElement [] stackTraceElements = new Throwable().getStackTrace();

        if (stackTraceElements.length < 3) {
            println(priority, resolveTag(tag, null), formatMessage(message, throwable));
            return;
        }

        StackTraceElement stackTraceElement = stackTraceElements[2];
        println(priority, resolveTag(tag, stackTraceElement), stackTraceElement.toString() + " : " + formatMessage(message, throwable));
    }

    public static void warn(String msg) {
        Log2.logThrowable(5, null, msg, null);
    }

    public static void warn(Throwable e) {
        Log2.logThrowable(5, null, null, e);
    }

    public interface LogSink {
    }

    private static class NoOpSink implements LogSink {
        public static final LogSink INSTANCE = new NoOpSink();

        public NoOpSink() {
        }

        public void write(int priority, String tag, String message) {
        }
    }

}
