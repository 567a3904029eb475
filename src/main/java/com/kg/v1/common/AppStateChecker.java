/*
 * Reads the system's list of running app processes and reports whether this app's own process is
 * at foreground importance.
 */
package com.kg.v1.common;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Whether the app is in the foreground.
 */
public final class AppStateChecker {

    private AppStateChecker() {
    }

    public static boolean isActive(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing ActivityManager or process list leads to false.
        List<ActivityManager.RunningAppProcessInfo> processes = am != null ? am.getRunningAppProcesses() : null;
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // Only the process named exactly like the package matches; processes with a
                // suffixed name are skipped.
                if (process.processName.equals(context.getPackageName())) {
                    // The first match decides, and only IMPORTANCE_FOREGROUND counts; a merely
                    // visible app gives false.
                    return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }
}
