/*
 * Spins the image endlessly while it is visible and stops the spin whenever its visibility changes
 * to anything else.
 */
package video.perfection.com.playermodule.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

/**
 * The spinning record shown on a video with background music; it turns while visible.
 */
public class MusicPlayView extends ImageView {

    private ObjectAnimator spin;

    public MusicPlayView(Context context) {
        super(context);
    }

    public MusicPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            // The animator is built once, on first show, and reused after that.
            if (spin == null) {
                spin = ObjectAnimator.ofFloat(this, "rotation", 0f, 360f);
                // One full turn takes 4 s. The linear interpolator keeps the speed even, and the
                // spin repeats until cancelled.
                spin.setDuration(4000);
                spin.setRepeatCount(ValueAnimator.INFINITE);
                spin.setInterpolator(new LinearInterpolator());
            }
            // Each start restarts from 0°.
            spin.start();
        } else {
            // Both INVISIBLE and GONE stop the spin.
            stopPlay();
        }
    }

    public void stopPlay() {
        if (spin != null) {
            spin.cancel();
        }
    }
}
