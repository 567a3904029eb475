/*
 * Wraps android.util.Log behind a volatile debug switch: d, i and w write only while it is on, e
 * writes regardless, and each three-argument form prefixes the message with its scope in brackets
 * before delegating.
 */
package yixia.lib.core.util;

import android.util.Log;

/**
 * The app's one logging helper. Messages go to logcat only while debug is on (DebugSettings and
 * the engineer mode switch it); errors are always written.
 */
public final class Logger {

    private static volatile boolean debug;

    private Logger() {
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void setDebug(boolean enabled) {
        debug = enabled;
    }

    public static void d(String tag, String msg) {
        if (debug) {
            // String.valueOf turns a null message into the text null before it reaches Log.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String scope, String msg) {
        // Concatenates before the debug check, so the string is built even when nothing is
        // written; scope net with msg ok gives [net] ok.
        d(tag, "[" + scope + "] " + msg);
    }

    public static void i(String tag, String msg) {
        if (debug) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String scope, String msg) {
        i(tag, "[" + scope + "] " + msg);
    }

    public static void w(String tag, String msg) {
        if (debug) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String scope, String msg) {
        w(tag, "[" + scope + "] " + msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String scope, String msg) {
        e(tag, "[" + scope + "] " + msg);
    }
}
