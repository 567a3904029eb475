/*
 * Holds process-wide static switches for web logging: logDebug and logError print through
 * android.util.Log only while logging is on, which is off until setLogEnabled(true), and
 * BoboWebView reads the same switch to enable content debugging. The trace switch starts true and
 * is kept for callers to read.
 */
package tv.yixia.bobo.base.web;

import android.util.Log;

public class WebLogger {

    //是否打印log，默认是不打印的
    private static boolean logEnabled = false;

    //是否打印调用栈，默认是打印的

    private static boolean traceEnabled = true;


    public static boolean isLogEnabled() {
        return logEnabled;
    }

    public static void setLogEnabled(boolean logEnabled) {
        WebLogger.logEnabled = logEnabled;
    }

    public static void setTraceEnabled(boolean traceEnabled) {
        WebLogger.traceEnabled = traceEnabled;
    }

    public static boolean isTraceEnabled() {
        return traceEnabled;
    }


    public static void logDebug(String tag, String msg) {
        if (WebLogger.isLogEnabled()) {
            Log.d(tag, msg);
        }
    }

    public static void logError(String tag, String msg) {
        if (WebLogger.isLogEnabled()) {
            Log.e(tag, msg);
        }
    }



}
