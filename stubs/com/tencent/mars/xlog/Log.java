/*
 * Stand-in for Tencent Mars xlog's Log (com.tencent.mars:mars-xlog), which no registry here serves.
 * It writes to android.util.Log: messages below the set level are dropped, a message with
 * arguments is formatted with String.format (the callers write %s and %d), and a Throwable as the
 * last argument adds its stack trace.
 */
package com.tencent.mars.xlog;

public class Log {
    public static final int LEVEL_VERBOSE = 0;
    public static final int LEVEL_DEBUG = 1;
    public static final int LEVEL_INFO = 2;
    public static final int LEVEL_WARNING = 3;
    public static final int LEVEL_ERROR = 4;

    private static int level = LEVEL_VERBOSE;

    public static void setLevel(int newLevel, boolean jni) {
        level = newLevel;
    }

    public static int getLogLevel() {
        return level;
    }

    /** Nothing is buffered, so there is nothing to flush. */
    public static void appenderClose() {
    }

    public static void d(String tag, String format, Object... args) {
        write(LEVEL_DEBUG, android.util.Log.DEBUG, tag, format, args);
    }

    public static void i(String tag, String format, Object... args) {
        write(LEVEL_INFO, android.util.Log.INFO, tag, format, args);
    }

    public static void w(String tag, String format, Object... args) {
        write(LEVEL_WARNING, android.util.Log.WARN, tag, format, args);
    }

    public static void e(String tag, String format, Object... args) {
        write(LEVEL_ERROR, android.util.Log.ERROR, tag, format, args);
    }

    private static void write(int xlogLevel, int priority, String tag, String format, Object[] args) {
        if (xlogLevel < level) {
            return;
        }
        String message = String.valueOf(format);
        if (args != null && args.length > 0) {
            try {
                message = String.format(message, args);
            } catch (java.util.IllegalFormatException e) {
                // the text as written when the arguments do not fit it
            }
            Object last = args[args.length - 1];
            if (last instanceof Throwable) {
                message += '\n' + android.util.Log.getStackTraceString((Throwable) last);
            }
        }
        android.util.Log.println(priority, tag, message);
    }
}
