/*
 * Reads system bar sizes from the platform's "android" resources by name and caches them in static
 * fields. The value -1 marks a height not yet looked up, so 0 (no bar) is cached too. Whether a
 * navigation bar exists comes from StatusBarUtil.navBarOverride when it is "0" or "1", and
 * otherwise from the framework flag. The soft keyboard height is kept in SettingsStore, with a
 * default based on density. The short and long screen sides are measured together on the first
 * call to either getter, with 0 meaning not yet measured.
 */
package video.util;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.ViewConfiguration;

import video.config.SettingsStore;
import video.system.StatusBarUtil;

/**
 * 系统栏状态
 */
public class SystemBarUtils {

    private static final String STATUS_BAR_RES = "status_bar_height";
    private static final String NAV_BAR_RES = "navigation_bar_height";
    private static final String NAV_BAR_SHOW_RES = "config_showNavigationBar";
    /**
     * -1 means not computed, so a computed 0 is kept and not looked up again.
     */
    private static int cachedNavBarHeight = -1;
    private static int cachedStatusBarHeight = -1;
    private static int softKeyboardHeight = -1;
    private static int navBarMode = 0;

    // cache the short&long side of screen
    private static int cachedShortSide;
    /**
     * Both sides are filled at once; min and max make them the same in portrait and landscape.
     */
    private static int cachedLongSide;

    public static int getNavBarHeight(Context context) {
        if (cachedNavBarHeight < 0) {
            cachedNavBarHeight = computeNavBarHeight(context);
        }
        return cachedNavBarHeight;
    }

    public static int getStatusBarHeight(Context context) {
        if (cachedStatusBarHeight < 0) {
            cachedStatusBarHeight = getDimenByName(context.getResources(), STATUS_BAR_RES);
        }
        return cachedStatusBarHeight;
    }

    public static int getSoftKeyboardHeight(Context context) {
        // The stored value is read again on every call, so it takes precedence over the static
        // field.
        softKeyboardHeight = SettingsStore.getInstance(context).getInt("kg_soft_keyboard_window_height", -1);
        if (softKeyboardHeight < 0) {
            try {
                // Above 450 dpi the default is 326 dp, and otherwise 312 dp. At density 3.0 that
                // is 312 * 3 + 0.5, truncated to 936 px. A failure during the lookup also falls
                // back to 312 dp.
                int height = Integer.valueOf(ViewUtils.getDensityDpi(context));
                if (height > 450) {
                    softKeyboardHeight = ViewUtils.dpToPx(context, 326);
                } else if (height < 250) {
                    softKeyboardHeight = ViewUtils.dpToPx(context, 312);
                } else {
                    softKeyboardHeight = ViewUtils.dpToPx(context, 312);
                }
            } catch (Exception e) {
                softKeyboardHeight = ViewUtils.dpToPx(context, 312);
            }
        }
        return softKeyboardHeight;
    }

    /**
     * Persists the value so that later getSoftKeyboardHeight calls read it back.
     */
    public static void setSoftKeyboardHeight(Context context, int height) {
        softKeyboardHeight = height;
        SettingsStore.getInstance(context).putInt("kg_soft_keyboard_window_height", height);
    }

    public static boolean isNavBarForced(Context context) {
        return navBarMode == 1;
    }

    private static int computeNavBarHeight(Context context) {
        Resources res = context.getResources();
        int result = 0;
        // Below API 14 the height stays 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (hasNavBar(context)) {
                result = getDimenByName(res, NAV_BAR_RES);
            }
        }
        return result;
    }

    private static boolean hasNavBar(Context context) {
        Resources res = context.getResources();
        // A resource id of 0 means the platform does not define this flag.
        int resourceId = res.getIdentifier(NAV_BAR_SHOW_RES, "bool", "android");
        if (resourceId != 0) {
            boolean hasNav = res.getBoolean(resourceId);
            // check override flag
            if ("1".equals(StatusBarUtil.navBarOverride)) {
                return false;
            } else if ("0".equals(StatusBarUtil.navBarOverride)) {
                return true;
            } else {
                return hasNav;
            }
        } else {
            // fallback
            return !ViewConfiguration.get(context).hasPermanentMenuKey();
        }
    }

    private static int getDimenByName(Resources res, String name) {
        int resourceId = res.getIdentifier(name, "dimen", "android");
        // A missing dimension gives 0 px, which the callers then cache.
        if (resourceId > 0) {
            return res.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * get short side of screen
     */
    public static int getShortSide(Context context) {
        // With a null context and nothing cached, 0 is returned and the field stays unset.
        if (cachedShortSide == 0 && context != null) {
            int width = context.getResources().getDisplayMetrics().widthPixels;
            int height = context.getResources().getDisplayMetrics().heightPixels;
            // For a 1080 x 1920 display the short side is 1080 and the long side 1920, in either
            // orientation.
            cachedShortSide = Math.min(width, height);
            cachedLongSide = Math.max(width, height);
        }
        return cachedShortSide;
    }

    /**
     * get long side of screen
     */
    public static int getLongSide(Context context) {
        if (cachedLongSide == 0 && context != null) {
            int width = context.getResources().getDisplayMetrics().widthPixels;
            int height = context.getResources().getDisplayMetrics().heightPixels;
            cachedShortSide = Math.min(width, height);
            cachedLongSide = Math.max(width, height);
        }
        return cachedLongSide;
    }
}
