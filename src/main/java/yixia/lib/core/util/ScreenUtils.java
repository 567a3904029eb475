/*
 * Reads screen size, density and configuration from a Context and converts between dp, sp and px.
 * Most getters fetch the default display's metrics again on each call, and each public method
 * returns a fixed fallback value when the context is null.
 */
package yixia.lib.core.util;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

public class ScreenUtils {

    private static DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    /**
     * 获取屏幕尺寸字符串
     */
    public static String getScreenSizeString(Context context) {
        if (context == null) return "";
        DisplayMetrics dm = getDisplayMetrics(context);
        StringBuilder sb = new StringBuilder();
        // Formats width before height, for example "1080*1920".
        sb.append(dm.widthPixels).append("*").append(dm.heightPixels);
        return sb.toString();
    }

    /**
     * 获取屏幕尺寸
     */
    public static int[] getScreenSizePixels(Context context) {
        if (context == null) {
            // A null context yields 1×1 here, while getScreenWidth and getScreenHeight return 0.
            return new int[]{1, 1};
        }
        final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        // getRealMetrics, available from API 17, includes areas such as the navigation bar, so
        // this can differ from getScreenWidth and getScreenHeight, which use getMetrics.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealMetrics(outMetrics);
        } else {
            display.getMetrics(outMetrics);
        }
        Log.d("Screen", "width = " + outMetrics.widthPixels);
        Log.d("Screen", "height = " + outMetrics.heightPixels);
        return new int[]{outMetrics.widthPixels, outMetrics.heightPixels};
    }

    public static int getScreenWidth(Context context) {
        if (context == null) return 0;
        return getDisplayMetrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        if (context == null) return 0;
        return getDisplayMetrics(context).heightPixels;
    }

    /**
     * 获取像素密度
     */
    public static float getDensity(Context context) {
        // With a null context the density is 1, so dp and px conversions return the input
        // unchanged apart from rounding.
        if (context == null) return 1;
        return getDisplayMetrics(context).density;
    }

    /**
     * 获取字体缩放比例
     */
    public static float getScaledDensity(Context context) {
        if (context == null) return 1;
        return getDisplayMetrics(context).scaledDensity;
    }

    /**
     * 获取 Dpi 比例
     */
    public static float getDensityDpi(Context context) {
        if (context == null) return 1;
        // densityDpi is an int that is widened to float here.
        return getDisplayMetrics(context).densityDpi;
    }

    /**
     * dp转px
     */
    public static int dpToPx(Context context, int dpVal) {
        // Adding 0.5 before truncating rounds positive values to the nearest pixel, for example a
        // density of 2.75 and 10 dp gives 27.5 + 0.5, which becomes 28.
        return (int) (getDensity(context) * dpVal + 0.5f);
    }

    public static float dpToPxF(Context context, float dpVal) {
        return getDensity(context) * dpVal;
    }

    /**
     * px转dp
     */
    public static int pxToDp(Context context, float pxVal) {
        // Example: 100 px at a density of 3 gives 33.33 + 0.5, which truncates to 33.
        return (int) (pxVal / getDensity(context) + 0.5f);
    }

    /**
     * px转sp
     */
    public static int pxToSp(Context context, float pxVal) {
        return (int) (pxVal / getScaledDensity(context) + 0.5f);
    }

    /**
     * sp转px
     */
    public static int spToPx(Context context, int spVal) {
        // Uses scaledDensity, which includes the user's font scale, so a scale of 3.3 turns 14 sp
        // into 46.2 + 0.5, which becomes 46.
        return (int) (spVal * getScaledDensity(context) + 0.5f);
    }

    public static boolean isLargeScreen(Context context) {
        if (null == context) return false;
        Configuration configuration = context.getResources().getConfiguration();
        // The mask isolates the size bits; the size constants rise with size, so both large and
        // xlarge layouts count as large.
        return (configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isLandscape(Context context) {
        if (null == context) return false;
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
