/*
 * Shows three icons in a row, growing them from zero to full size with a staggered bounce, and
 * hides them by shrinking all of them together while the whole view fades out. The animators are
 * built once in the constructor and the icons in onFinishInflate, and the update listeners tie the
 * two together. show runs only when shown is false and enables clicks. hide runs when shown is
 * true or while showing is in progress, and disables clicks first. shown changes only when a set
 * ends.
 */
package video.perfection.com.playercore.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import video.perfection.com.playermodule.R;

@SuppressWarnings("unused")
public class VideoShareContentView extends RelativeLayout {
    private ImageView ivOne;
    private ImageView ivTwo;
    private ImageView ivThree;

    private boolean shown;
    private AnimatorSet showSet;
    private AnimatorSet hideSet;

    /**
     * Start value of each show animator and end value of the hide one, so the icons are invisible
     * at scale 0 before showing and after hiding. Field initializers run before the constructor
     * body, so initAnimators sees these values, but later changes to them do not reach the built
     * animators.
     */
    private float initialScale = 0;
    private int animDuration = 700;
    private int hideDuration = 200;
    /**
     * Side margin, in pixels, on the middle icon only; it sets the gap to each neighbour.
     */
    private int iconMargin = 20;

    /**
     * View ids for the icons; the LEFT_OF and RIGHT_OF rules find the middle icon through idTwo.
     */
    private int idOne = 1;
    private int idTwo = 2;
    private int idThree = 3;

    public VideoShareContentView(Context context) {
        super(context);
        shown = false;
        initAnimators();
        onFinishInflate();
    }

    public VideoShareContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shown = false;
        initAnimators();
    }

    /**
     * The icons are created here, after inflation; a view built in code with the one-argument
     * constructor, which no inflation follows, calls this from the constructor. initAnimators runs
     * earlier but reads the icon fields only when an update fires.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        ivOne = new ImageView(getContext());
        ivTwo = new ImageView(getContext());
        ivThree = new ImageView(getContext());

        ivOne.setImageResource(R.mipmap.kg_add_replay_white_no_shadow);
        ivTwo.setImageResource(R.mipmap.player_wechat);
        ivThree.setImageResource(R.mipmap.player_share_wechat);

        ivOne.setId(idOne);
        ivTwo.setId(idTwo);
        ivThree.setId(idThree);

        LayoutParams layoutOneParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        LayoutParams layoutTwoParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        LayoutParams layoutThreeParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        // ivOne to the left of ivTwo
        layoutOneParam.addRule(RelativeLayout.LEFT_OF, idTwo);
        layoutOneParam.addRule(RelativeLayout.CENTER_VERTICAL);

        // ivTwo in the center of the layout
        layoutTwoParam.addRule(RelativeLayout.CENTER_IN_PARENT);

        // ivThree to the right of ivTwo
        layoutThreeParam.addRule(RelativeLayout.RIGHT_OF, idTwo);
        layoutThreeParam.addRule(RelativeLayout.CENTER_VERTICAL);

        layoutTwoParam.leftMargin = iconMargin;
        layoutTwoParam.rightMargin = iconMargin;

        ivOne.setLayoutParams(layoutOneParam);
        ivTwo.setLayoutParams(layoutTwoParam);
        ivThree.setLayoutParams(layoutThreeParam);

        ivOne.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ivTwo.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ivThree.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // Icons start at scale 0, so nothing is visible until show() is called.
        ivOne.setScaleX(initialScale);
        ivOne.setScaleY(initialScale);
        ivTwo.setScaleX(initialScale);
        ivTwo.setScaleY(initialScale);
        ivThree.setScaleX(initialScale);
        ivThree.setScaleY(initialScale);

        this.addView(ivOne);
        this.addView(ivTwo);
        this.addView(ivThree);

        // Icons start non-clickable; show enables clicks and hide disables them.
        disableClicks();
    }

    private void initAnimators() {

        Interpolator interpolator = PathInterpolatorCompat.create(0.63f, 0.75f, 0.76f, 0.94f); // 调整动画速度

        // Each icon overshoots to 1.2, falls to 1.0, overshoots slightly to 1.05 and settles at
        // 1.0 over 700 ms.
        ValueAnimator animatorOne = ValueAnimator.ofFloat(initialScale, 1.2f, 1.0f, 1.05f, 1.0f);
        animatorOne.setInterpolator(interpolator);
        ValueAnimator animatorTwo = ValueAnimator.ofFloat(initialScale, 1.2f, 1.0f, 1.05f, 1.0f);
        animatorTwo.setInterpolator(interpolator);
        ValueAnimator animatorThree = ValueAnimator.ofFloat(initialScale, 1.2f, 1.0f, 1.05f, 1.0f);
        animatorThree.setInterpolator(interpolator);

        // Fades the whole view in over 200 ms, while the scale animators are still running.
        ObjectAnimator opacityAnimator = ObjectAnimator.ofFloat(VideoShareContentView.this, "alpha", 0.0f, 1.0f);

        ValueAnimator conjoinAnimator = ValueAnimator.ofFloat(1.0f, initialScale);
        ObjectAnimator hideAnimator = ObjectAnimator.ofFloat(VideoShareContentView.this, "alpha", 1.0f, 0.0f);

        animatorOne.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ivOne.setScaleY((float)animation.getAnimatedValue());
                ivOne.setScaleX((float)animation.getAnimatedValue());
            }
        });

        animatorTwo.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ivTwo.setScaleY((float)animation.getAnimatedValue());
                ivTwo.setScaleX((float)animation.getAnimatedValue());
            }
        });

        animatorThree.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ivThree.setScaleY((float)animation.getAnimatedValue());
                ivThree.setScaleX((float)animation.getAnimatedValue());
            }
        });

        conjoinAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ivOne.setScaleY((float)animation.getAnimatedValue());
                ivOne.setScaleX((float)animation.getAnimatedValue());
                ivTwo.setScaleY((float)animation.getAnimatedValue());
                ivTwo.setScaleX((float)animation.getAnimatedValue());
                ivThree.setScaleY((float)animation.getAnimatedValue());
                ivThree.setScaleX((float)animation.getAnimatedValue());
            }
        });

        animatorOne.setDuration(animDuration);
        // Delays of 50, 100 and 150 ms make the icons appear left to right, so the last one
        // settles at 850 ms.
        animatorOne.setStartDelay(50);
        animatorTwo.setDuration(animDuration);
        animatorTwo.setStartDelay(100);
        animatorThree.setDuration(animDuration);
        animatorThree.setStartDelay(150);

        opacityAnimator.setDuration(200);
        conjoinAnimator.setDuration(hideDuration);
        hideAnimator.setDuration(hideDuration);

        showSet = new AnimatorSet();
        showSet.play(animatorOne).with(animatorTwo).with(animatorThree).with(opacityAnimator);
        showSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // While the show set is running, shown is still false, so another show() call
                // starts the set again.
                shown = true;
            }
        });

        hideSet = new AnimatorSet();
        hideSet.play(conjoinAnimator).with(hideAnimator);
        hideSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // hide() cancels showSet first, and a cancelled set still reports its end, so
                // shown is true during the hide animation and any show() call then is ignored
                // until this resets it.
                shown = false;
            }
        });
    }

    public void show() {
        if (!shown) {
            // Clicks are enabled at the start, before the icons have grown.
            ivOne.setClickable(true);
            ivTwo.setClickable(true);
            ivThree.setClickable(true);
            showSet.start();
        }
    }

    public void hide() {
        // Also hides while the show set is still running. The hide animator always starts from
        // scale 1.0, so a half-grown icon jumps to full size before shrinking.
        if (shown || showSet.isStarted()) {
            disableClicks();
            showSet.cancel();
            hideSet.start();
        }
    }

    public void disableClicks() {
        ivOne.setClickable(false);
        ivTwo.setClickable(false);
        ivThree.setClickable(false);
    }

    /**
     * Each getter returns null until onFinishInflate has created the icons.
     */
    public ImageView getIvOne() {
        return ivOne;
    }

    public ImageView getIvThree() {
        return ivThree;
    }

    public ImageView getIvTwo() {
        return ivTwo;
    }
}
