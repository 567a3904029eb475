package com.lanveto.push;

import yixia.lib.core.util.Logger;

/**
 * Log of the push channels, written through the app's Logger.
 */
public class L {

    public static boolean isDebug() {
        return Logger.isDebug();
    }

    public static void d(String tag, String msg) {
        Logger.d(tag, msg);
    }

    public static void v(String tag, String msg) {
        Logger.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Logger.e(tag, msg);
    }
}
