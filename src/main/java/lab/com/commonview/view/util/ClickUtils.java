package lab.com.commonview.view.util;

import android.os.SystemClock;

/**
 * Tells a second tap that follows the previous one too closely.
 */
public class ClickUtils {

    static final long MIN_INTERVAL_MS = 500;
    private static long lastClickTime = -MIN_INTERVAL_MS;

    /**
     * True when less than half a second has passed since the last tap that was let through; such
     * taps do not move the clock.
     */
    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_INTERVAL_MS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
