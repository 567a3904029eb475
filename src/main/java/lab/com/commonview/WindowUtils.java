package lab.com.commonview;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Window flags shared by the player pages.
 */
public class WindowUtils {

    /**
     * Full screen hides the status bar; leaving it shows the status bar again.
     */
    public static void applyFullScreen(Activity activity, boolean fullScreen) {
        if (activity == null) {
            return;
        }
        if (fullScreen) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
