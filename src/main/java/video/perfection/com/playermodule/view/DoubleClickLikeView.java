/*
 * Plays a short pop animation on the heart image, then hides it. Each call cancels any run in
 * progress first.
 */
package video.perfection.com.playermodule.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The heart that pops over a card liked by a double tap: it grows, then fades out.
 */
public class DoubleClickLikeView extends ImageView {

    private AnimatorSet animator;

    public DoubleClickLikeView(Context context) {
        super(context);
    }

    public DoubleClickLikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void playAnimation() {
        // Cancelling first lets a fast second double tap restart the pop from the beginning.
        stopAnimation();
        setVisibility(VISIBLE);
        setAlpha(1f);
        animator = new AnimatorSet();
        // scaleX grows for 200 ms, then alpha fades for 400 ms, so a run lasts about 600 ms.
        animator.playSequentially(
                ObjectAnimator.ofFloat(this, "scaleX", 0.5f, 1.2f).setDuration(200),
                ObjectAnimator.ofFloat(this, "alpha", 1f, 0f).setDuration(400));
        // scaleY has no ordering link to the others, so it starts with the set, alongside scaleX.
        animator.playTogether(ObjectAnimator.ofFloat(this, "scaleY", 0.5f, 1.2f).setDuration(200));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(GONE);
            }
        });
        animator.start();
    }

    public void stopAnimation() {
        if (animator != null) {
            // Listeners are removed before cancel so the cancelled set's end callback does not
            // run.
            animator.removeAllListeners();
            animator.cancel();
            animator = null;
        }
        setVisibility(GONE);
    }
}
