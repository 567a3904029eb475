package lab.com.commonview.util;

import android.app.Activity;

/**
 * Activity helpers of the common views.
 */
public class ActivityUtils {

    /**
     * Finishes the activity once; an activity already finishing is left alone.
     */
    public static void finishActivity(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
