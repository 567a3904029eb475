/*
 * Shows a burst of likes: each addRandomColorHeart call adds one randomly tinted heart at the
 * bottom center of the frame and animates it. The heart rises, drifts sideways and fades out over
 * 2.5 seconds. When the animation set ends, its listener removes the heart, so finished hearts do
 * not stay behind as children.
 */
package tv.yixia.bobo.livekit.widget.heartlayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.Random;

import tv.yixia.bobo.livekit.R;

/**
 * Likes floating up: each heart rises from the bottom, drifts sideways and fades out.
 */
public class HeartLayout extends FrameLayout {

    private final Random mRandom = new Random();

    public HeartLayout(Context context) {
        this(context, null);
    }

    public HeartLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeartLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addRandomColorHeart() {
        final ImageView heart = new ImageView(getContext());
        heart.setImageResource(R.drawable.live_bb_heart);
        // Each channel comes from nextInt(256), which gives 0 to 255 inclusive, so any RGB tint
        // can occur; the color filter recolors the heart drawable with it.
        heart.setColorFilter(Color.rgb(mRandom.nextInt(256), mRandom.nextInt(256), mRandom.nextInt(256)));
        addView(heart, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        // Before the first layout the height is 0, so the heart falls back to a 600 px rise; with
        // a 1200 px tall layout it travels the full 1200 px to the top.
        float rise = getHeight() > 0 ? getHeight() : 600f;
        AnimatorSet set = new AnimatorSet();
        // The sideways drift is (nextFloat() - 0.5) * rise / 2; with a 600 px rise that lands
        // between -150 and +150 px.
        set.playTogether(ObjectAnimator.ofFloat(heart, "translationY", 0f, -rise),
                ObjectAnimator.ofFloat(heart, "translationX", 0f, (mRandom.nextFloat() - 0.5f) * rise / 2),
                ObjectAnimator.ofFloat(heart, "alpha", 1f, 0f));
        set.setDuration(2500);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The heart is removed from the layout here, at the end of the animation.
                removeView(heart);
            }
        });
        set.start();
    }
}
