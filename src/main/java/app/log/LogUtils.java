package app.log;

import android.util.Log;

/**
 * Log front end: every record goes to the node that Logger2 installs (logcat, then the log file);
 * until then straight to logcat.
 */
public class LogUtils {
    private static final String TAG = "LogUtils";
    private static LogNode logNode;

    public static void setLogNode(LogNode node) {
        logNode = node;
    }

    public static void d(String tag, String msg) {
        println(Log.DEBUG, tag, msg, null);
    }

    public static void i(String tag, String msg) {
        println(Log.INFO, tag, msg, null);
    }

    public static void e(String tag, String msg) {
        println(Log.ERROR, tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable throwable) {
        println(Log.ERROR, tag, msg, throwable);
    }

    public static void printThrowable(Throwable throwable) {
        println(Log.ERROR, TAG, String.valueOf(throwable), throwable);
    }

    private static void println(int level, String tag, String msg, Throwable throwable) {
        if (logNode != null) {
            logNode.println(level, tag, msg, throwable);
        } else {
            Log.println(level, tag, throwable == null ? String.valueOf(msg) : msg + "\n" + Log.getStackTraceString(throwable));
        }
    }
}
