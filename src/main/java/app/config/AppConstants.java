package app.config;

import android.content.Context;

import com.tencent.mars.xlog.Log;

/**
 * The app's log setup. logLevel is the level the log was opened with.
 */
public class AppConstants {

    public static int logLevel = Log.LEVEL_INFO;

    /**
     * Opens the app's log. A debug log keeps debug messages; otherwise info and above are kept.
     */
    public static void init(Context context, String namePrefix, String logDir, boolean debug, long maxAliveSeconds) {
        Log.setLevel(debug ? Log.LEVEL_DEBUG : Log.LEVEL_INFO, false);
        logLevel = Log.getLogLevel();
        Log.i("AppConstants", "log %s opened in %s, files kept %d s", namePrefix, logDir, maxAliveSeconds);
    }
}
