/*
 * Static helpers that format playback times, percent-encode URL paths one segment at a time, read
 * or request screen orientation, switch immersive full-screen window flags, read application
 * meta-data, and check whether a Context is still usable. formatDuration shares one static
 * StringBuilder and Formatter pair across calls and empties the builder after each result is
 * taken. The orientation and meta-data helpers return early or give false or null when their
 * Context argument is null.
 */
package video.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Formatter;
import java.util.Locale;

public class AppUtils {

    public static final int REQUEST_FIRST = 101;
    public static final int REQUEST_SECOND = 102;

    /**
     * Buffer that timeFormatter writes into; it holds only the text of the current formatDuration
     * call.
     */
    private static StringBuilder timeBuilder = new StringBuilder();
    private static Formatter timeFormatter = new Formatter(timeBuilder, Locale.getDefault());

    /**
     * 返回时分秒显示
     */
    public static String formatDuration(int timeMs) {
        // Integer division drops the millisecond remainder: 3725400 ms gives 3725 s, which is 1 h,
        // 2 min and 5 s and is shown as "01:02:05"; 65000 ms gives "01:05".
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        // Hours are not wrapped, so 90000 s is shown as "25:00:00".
        int hours = totalSeconds / 3600;

        String result = null;
        if (hours > 0) {
            // Formatter.format returns the formatter itself, and its toString is the whole
            // builder, so the builder must be empty before each call.
            result = timeFormatter.format("%02d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            result = timeFormatter.format("%02d:%02d", minutes, seconds).toString();
        }
        // Without this delete, the next call would append its text to this result.
        timeBuilder.delete(0, timeBuilder.length());
        return result;
    }

    /**
     * 返回分秒显示
     */
    public static String formatShortDuration(int totalSeconds) {
        // Hours are dropped: 3725 s gives minutes (3725 / 60) % 60 = 2 and seconds 5, so "2:05";
        // durations of an hour or more wrap.
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;

        return String.format(Locale.getDefault(), "%d:%02d", minutes, seconds);
    }

    /**
     * 转化转义字符部分, 除去"/"
     */
    public static String encodePath(String inputUrl) {
        String outputUrl = inputUrl;
        // Empty segments from a leading slash or doubled slashes are skipped, so "a b//c+d"
        // becomes "/a%20b/c%2Bd". The result always starts with "/" and has no trailing slash.
        String[] fileSegments = inputUrl.split("/");
        int segmentsLength = fileSegments.length;
        StringBuilder encodeUrl = new StringBuilder();
        try {
            for (int i = 0; i < segmentsLength; i++) {
                String segment = fileSegments[i];
                if (!TextUtils.isEmpty(segment)) {
                    encodeUrl.append("/").append(URLEncoder.encode(segment, "UTF-8"));
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When no segment is non-empty, as for "" or "///", the input is returned unchanged.
        if (!TextUtils.isEmpty(encodeUrl)) {
            // URLEncoder turns a space into "+" and a literal "+" into "%2B", so this replace
            // changes only the encoded spaces.
            outputUrl = encodeUrl.toString().replace("+", "%20");
        }
        return outputUrl;
    }

    /**
     * 当前的屏幕显示效果
     */
    public static boolean isLandscape(Activity activity) {
        return activity != null && Configuration.ORIENTATION_LANDSCAPE == activity.getResources().getConfiguration().orientation;
    }

    /**
     * 当前的屏幕显示效果
     */
    public static boolean isLandscape(Context context) {
        return context != null && Configuration.ORIENTATION_LANDSCAPE == context.getResources().getConfiguration().orientation;
    }

    /**
     * 设置页面是否横屏
     */
    public static void setLandscape(Activity activity, boolean landscape) {
        // Returns when the activity is already in the requested orientation, so
        // setRequestedOrientation is called only to change it.
        if (activity == null ||
                landscape && isLandscape(activity) ||
                !landscape && !isLandscape(activity)) {
            return;
        }
        try {
            if (landscape) {
                // Sensor landscape follows the device between both landscape directions; older
                // platforms get the fixed landscape constant.
                activity.setRequestedOrientation(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the status and navigation bars in sticky immersive mode, so a swipe shows them only
     * for a moment. The layout flags keep content laid out as if the bars were absent.
     */
    @TargetApi(19)
    private static void enterImmersive(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @TargetApi(19)
    private static void exitImmersive(Activity activity) {
        // Clears every system UI flag and the window full-screen flag that enterImmersive set.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * 获取application的mata-data
     */
    public static String getMetaDataString(Context context, String name) {
        // Null is returned for a null argument, an unknown package, an app with no meta-data, or a
        // key that is absent or not stored as a String.
        String metaData = null;
        try {
            if (context == null || name == null) {
                return null;
            }
            ApplicationInfo applicationInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = null;
            if (applicationInfo != null) {
                bundle = applicationInfo.metaData;
            }
            if (bundle != null) {
                metaData = bundle.getString(name);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package is ignored and the result stays null.
            ;
        }
        return metaData;
    }

    /**
     * Whether the context is still alive after the activity quit
     */
    public static boolean isContextAlive(Context context) {
        // A non-Activity context counts as alive whenever it is non-null. An Activity must not be
        // finishing, and on API 17 and later it must also not be destroyed, since isDestroyed
        // exists only from that level.
        boolean isAlive = null != context;

        if (null != context && context instanceof Activity) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                isAlive = !((Activity) context).isDestroyed() && !((Activity) context).isFinishing();
            } else {
                isAlive = !((Activity) context).isFinishing();
            }
        }
        return isAlive;
    }
}
