/*
 * Reports whether the app's notifications are enabled, as one static check.
 */
package video.perfection.com.commonbusiness.permission;

import android.app.Activity;
import android.support.v4.app.NotificationManagerCompat;

/**
 * Whether the user allows the app's notifications.
 */
public class NotificationPermissionUtil {

    public static boolean isPermissionGranted(Activity activity) {
        // A null activity short-circuits to false without asking the system.
        return activity != null && NotificationManagerCompat.from(activity).areNotificationsEnabled();
    }
}
