package lab.com.commonview.util;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.AnimRes;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * Animation helpers of the common views.
 */
public class AnimUtils {

    /**
     * Returns null when the animation cannot be loaded.
     */
    public static Animation loadAnimation(Context context, @AnimRes int anim) {
        try {
            return AnimationUtils.loadAnimation(context, anim);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }
}
