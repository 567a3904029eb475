package com.lanveto.util;

import android.content.Context;
import android.os.Build;

import tv.yixia.base.util.AppInfo;

/**
 * Process and device checks of the push channels.
 */
public class SystemUitl {

    public static String getCurrentProcessName(Context context) {
        return AppInfo.getProcessName(context);
    }

    /**
     * A channel initialises only in the app's main process.
     */
    public static boolean shouldInit(Context context) {
        return AppInfo.isMainProcess(context);
    }

    public static boolean isXiaoMI() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
