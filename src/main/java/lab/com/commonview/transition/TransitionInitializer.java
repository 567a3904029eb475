package lab.com.commonview.transition;

import android.app.Activity;
import android.os.Build;

/**
 * Prepares a page opened through TransitionStarter: its enter transition may overlap the exit of
 * the page it came from.
 */
public class TransitionInitializer {

    public static void init(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setAllowEnterTransitionOverlap(true);
        }
    }
}
