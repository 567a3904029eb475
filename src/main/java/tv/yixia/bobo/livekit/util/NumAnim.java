/*
 * Plays a short scale pop on a count view, 1.7x down to 0.8x and settling at 1.0x over 400 ms.
 * Each start cancels the set it started last, so rapid increments restart the pop instead of two
 * sets fighting over the same scale properties.
 */
package tv.yixia.bobo.livekit.util;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.OvershootInterpolator;

/**
 * The pop of a gift count ("x3") each time it grows.
 */
public class NumAnim {

    /**
     * Only the latest set is tracked, so use one NumAnim per counter view; starting it on another
     * view would cancel this one's pop.
     */
    private AnimatorSet mLastSet;

    public void start(View view) {
        if (mLastSet != null) {
            mLastSet.cancel();
        }
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1.7f, 0.8f, 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1.7f, 0.8f, 1.0f);
        mLastSet = new AnimatorSet();
        mLastSet.playTogether(scaleX, scaleY);
        mLastSet.setDuration(400);
        mLastSet.setInterpolator(new OvershootInterpolator());
        mLastSet.start();
    }
}
