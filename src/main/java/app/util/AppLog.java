/*
 * Wraps Android logging so each message is tagged with the calling class, method and line. All
 * output is dropped when debug is false.
 */
package app.util;

import android.text.TextUtils;
import android.util.Log;

public class AppLog {

    public static String TAG = "x_log";
    /**
     * Global switch that every log method checks before building a tag. Setting it to false
     * suppresses all logging.
     */
    public static boolean debug = true;

    public static String callerTag() {
        // Frame 0 is callerTag, frame 1 the logX wrapper and frame 2 its caller. Calling callerTag
        // directly from elsewhere shifts the result by one frame.
        StackTraceElement caller = new Throwable().getStackTrace()[2];
        String clsName = caller.getClassName();
        clsName = clsName.substring(clsName.lastIndexOf(".") + 1);
        String methodName = caller.getMethodName();
        int lineNumber = caller.getLineNumber();
        clsName = String.format("%s.%s(L:%d)", clsName, methodName, lineNumber);
        if (!TextUtils.isEmpty(TAG)) {
            return TAG + ":" + clsName;
        }
        return clsName;
    }

    public static void logError(String msg) {
        if (!debug) {
            return;
        }
        Log.e(callerTag(), msg);
    }

    public static void logInfo(String msg) {
        if (!debug) {
            return;
        }
        Log.i(callerTag(), msg);
    }

    public static void logWarn(String msg) {
        if (!debug) {
            return;
        }
        Log.w(callerTag(), msg);
    }

    public static void logDebug(String msg) {
        if (!debug) {
            return;
        }
        Log.d(callerTag(), msg);
    }

    public static void logException(String msg, Throwable e) {
        if (!debug) {
            return;
        }
        Log.e(callerTag(), msg, e);
    }
}
