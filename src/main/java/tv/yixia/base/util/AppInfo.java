/*
 * Reads app and device facts: process name, package, label, version, OS version, locale and device
 * model, plus a check for a running service. Process name, package, label and version are cached
 * in static fields after the first success. A failed lookup leaves the cache unset so the next
 * call tries again, except getVersionName, which caches its fallback.
 */
package tv.yixia.base.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;

/**
 * 获取APP相关信息
 */
public class AppInfo {

    private static String packageName = null;
    private static String cachedProcessName = null;
    private static String appLabel = null;

    private static int versionCode = -1;
    private static String versionName = null;

    /**
     * 判断是否为主进程
     */
    public static boolean isMainProcess(Context context) {
        // By default the main process runs under the package name, so a secondary process such as
        // "com.example.app:push" compares unequal.
        return TextUtils.equals(context.getPackageName(), getProcessName(context));
    }

    /**
     * Get current process name
     *
     * @param base
     * @return return null if process name could not found
     */
    public static String getProcessName(Context base) {

        // With a null context only the cached name is returned, which may itself be null.
        if (null == base) return cachedProcessName;

        try {
            if (null == cachedProcessName) {
                ActivityManager am = (ActivityManager) base.getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningAppProcessInfo> runningAppsList = am.getRunningAppProcesses();
                for (ActivityManager.RunningAppProcessInfo procInfo : runningAppsList) {
                    // This process is matched by pid. A name that is not found is not cached, so a
                    // later call searches again; a null process list throws inside the try and
                    // also ends in null.
                    if (procInfo.pid == Process.myPid()) {
                        cachedProcessName = procInfo.processName;
                        return cachedProcessName;
                    }
                }
                return null;
            }
        } catch (Exception e) {
        }
        return cachedProcessName;
    }


    /**
     * 获取系统版本号
     *
     * @return 系统版本号
     */
    public static String getOsVersion() {
        return urlEncode(Build.VERSION.RELEASE);
    }

    /**
     * url encoding. Both key and value should be encoded.
     *
     * @param s the string need to be encoded
     * @return null if s is null
     */
    public static String urlEncode(String s) {
        if (s != null) {
            try {
                // Form encoding turns a space into "+", so "8.1 Go" becomes "8.1+Go".
                return URLEncoder.encode(s, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                return s;
            }
        } else {
            return null;
        }
    }

    /**
     * 获取app名称
     *
     * @param context 上下文
     * @return app名称
     */
    public static String getAppLabel(Context context) {

        if (null == appLabel) {
            try {
                PackageManager pm = context.getPackageManager();
                // On failure appLabel stays null, so "" is returned and the lookup repeats on the
                // next call.
                appLabel = String.valueOf(context.getApplicationInfo().loadLabel(pm));
            } catch (Exception e) {
            }
        }
        return appLabel == null ? "" : appLabel;
    }


    /**
     * 获取包名
     *
     * @return packagename
     */
    public static String getPackageName(Context context) {
        // Retried on each call while the cache is empty; a failed lookup returns null.
        if (TextUtils.isEmpty(packageName)) {
            try {
                packageName = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), 0).packageName;
            } catch (Exception e) {
            }
        }
        return packageName;
    }

    /**
     * 获取版本号
     *
     * @return 当前应用的版本号
     */
    public static int getVersionCode(Context context) {
        // -1 means not yet read; a failed lookup keeps -1, returns it, and retries next time.
        if (-1 == versionCode) {
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                versionCode = packageInfo.versionCode;
            } catch (Exception e) {
            }
        }
        return versionCode;
    }

    /**
     * 获取版本名称
     *
     * @return 当前应用的版本名称
     */
    public static String getVersionName(Context context) {
        if (null == versionName) {
            // The fallback is stored before the lookup, so after a failure "1.0.0" stays cached;
            // if the package info has a null versionName, the cache becomes null and a later call
            // retries.
            versionName = "1.0.0";
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                versionName = packageInfo.versionName;
            } catch (Exception e) {
            }
        }
        return versionName;
    }

    /**
     * 获取地域信息
     *
     * @param context
     * @return
     */
    public static String getLocale(Context context) {
        String locale = "unknown";
        try {
            // Joins language and country with "_", e.g. "zh_CN", or "zh_" when the default locale
            // has no country.
            locale = Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();
        } catch (Exception ignored) {

        }
        return locale;
    }


    public static String getDeviceModel() {
        String model = "";
        try {
            // Encoded like urlEncode, so a model name "AB 12" becomes "AB+12"; "" if encoding
            // fails.
            model = URLEncoder.encode(Build.MODEL, "utf-8");
        } catch (UnsupportedEncodingException e) {
        }
        return model;
    }

    /**
     * 服务是否运行
     *
     * @param context
     * @param serviceName
     * @return
     */
    public static boolean isServiceRunning(Context context, String serviceName) {
        try {
            final ActivityManager activityManager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            final List<ActivityManager.RunningServiceInfo> services = activityManager
                    .getRunningServices(Integer.MAX_VALUE);
            for (ActivityManager.RunningServiceInfo rsi : services) {
                // Only class names are compared, so a service of that class in any package counts;
                // any error yields false.
                if (rsi.service.getClassName().equals(serviceName)) {
                    return true;
                }
            }
            return false;
        } catch (Throwable cause) {
            return false;
        }
    }

}
