/*
 * Animates a player screen in from the rectangle of the view that launched it, and back out again
 * on exit. The launcher passes the source position and size as intent extras. Once laid out, the
 * target view is scaled and translated to match that rectangle and then animated to full size
 * while a black background fades in. Exit reverses this and finishes the activity. The expected
 * order is: construct, call prepareEnterAnimation, then later call startExitAnimation; Host
 * supplies the activity and is told when the content is ready.
 */
package video.perfection.com.playermodule.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;

import video.image.span.BundleUtils;

public class OpenAnimationController {
    public static final String KEY_WITH_ANIMATION = "withAnimation";
    public static final String KEY_LOCATION_X = "locationX";
    public static final String KEY_LOCATION_Y = "locationY";
    public static final String KEY_WIDTH = "width";
    public static final String KEY_HEIGHT = "height";

    /**
     * Static and shared across all instances. It becomes true when an animated entry is prepared,
     * and false when the enter animation ends.
     */
    private static boolean sAnimating = false;


    /**
     * These four values are computed once in onPreDraw and reused as the exit animation's targets,
     * so exit needs a prior animated entry.
     */
    private float scaleX;
    private float scaleY;
    private int offsetX;
    private int offsetY;
    /**
     * Installed as the container background; its alpha goes from 0 to 255 on entry and back to 0
     * on exit.
     */
    private ColorDrawable backgroundDrawable = new ColorDrawable(Color.BLACK);
    private Host host;
    private boolean withAnimation = false;
    private View targetView;
    private ViewGroup container;

    public static boolean isAnimating() {
        return sAnimating;
    }

    public static void setAnimating(boolean animating) {
        OpenAnimationController.sAnimating = animating;
    }

    public OpenAnimationController(Host host, View targetView, ViewGroup container) {
        this.host = host;
        this.targetView = targetView;
        this.container = container;

        container.setBackgroundDrawable(backgroundDrawable);
    }

    public void prepareEnterAnimation() {
        Intent intent = host.getActivity().getIntent();

        withAnimation = BundleUtils.getBooleanExtra(intent, KEY_WITH_ANIMATION, false);

        setAnimating(withAnimation);

        // Without the extra, the host is told immediately that it is ready, and the exit later
        // finishes the activity with no animation.
        if (!withAnimation) {
            host.onReadyToShow();
        } else {
            // Missing extras default to 0, so a missing width or height gives a scale of 0.
            final int locationX = intent.getIntExtra(KEY_LOCATION_X, 0);
            final int locationY = intent.getIntExtra(KEY_LOCATION_Y, 0);
            final int width = intent.getIntExtra(KEY_WIDTH, 0);
            final int height = intent.getIntExtra(KEY_HEIGHT, 0);

            // Waiting for pre-draw ensures the view has its real size and screen position before
            // the starting transform is computed.
            targetView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // The listener removes itself first, so the setup and animation run only once.
                    targetView.getViewTreeObserver().removeOnPreDrawListener(this);

                    int[] location = new int[2];
                    targetView.getLocationOnScreen(location);

                    // The offset is the source position minus the target position: a source x of
                    // 100 with the target at 0 gives translationX 100.
                    offsetX = locationX - location[0];
                    offsetY = locationY - location[1];

                    // The scale is the source size over the laid-out size: a source width of 360
                    // over a view width of 1080 gives about 0.333.
                    scaleX = width * 1f / targetView.getWidth();
                    scaleY = height * 1f / targetView.getHeight();

                    // A top-left pivot keeps the scaled view's corner at the translated point, so
                    // it lines up with the source rectangle's corner.
                    targetView.setPivotX(0);
                    targetView.setPivotY(0);
                    targetView.setScaleX(scaleX);
                    targetView.setScaleY(scaleY);
                    targetView.setTranslationX(offsetX);
                    targetView.setTranslationY(offsetY);

                    runEnterAnimation();

                    return true;
                }
            });
        }
    }

    public void startExitAnimation() {
        if (!withAnimation) {
            host.getActivity().finish();
            return;
        }

        targetView.setPivotX(0);
        targetView.setPivotY(0);

        runExitAnimation();
    }

    public boolean isWithAnimation() {
        return withAnimation;
    }

    private void runEnterAnimation() {
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", this.scaleX, 1);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", this.scaleY, 1);
        // Only end values are given, so the translation animates from the offsets set in onPreDraw
        // to 0.
        PropertyValuesHolder translationX = PropertyValuesHolder.ofFloat("translationX", 0);
        PropertyValuesHolder translationY = PropertyValuesHolder.ofFloat("translationY", 0);

        ObjectAnimator targetViewAnimator = ObjectAnimator.ofPropertyValuesHolder(targetView, scaleX, scaleY, translationX, translationY);
        ObjectAnimator backgroundAnimator = ObjectAnimator.ofInt(backgroundDrawable, "alpha", 0, 255);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(targetViewAnimator, backgroundAnimator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Clears the global flag before notifying the host, so the host sees the animation
                // as finished.
                setAnimating(false);
                host.onReadyToShow();
            }
        });
        animatorSet.setDuration(300).setInterpolator(new android.support.v4.view.animation.FastOutLinearInInterpolator());
        animatorSet.start();
    }

    private void runExitAnimation() {
        // Single values act as end targets, so the view shrinks and moves from its current state
        // back to the stored starting rectangle.
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", this.scaleX);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", this.scaleY);
        PropertyValuesHolder translationX = PropertyValuesHolder.ofFloat("translationX", offsetX);
        PropertyValuesHolder translationY = PropertyValuesHolder.ofFloat("translationY", offsetY);

        final ObjectAnimator targetViewAnimator = ObjectAnimator.ofPropertyValuesHolder(targetView, scaleX, scaleY, translationX, translationY);
        ObjectAnimator backgroundAnimator = ObjectAnimator.ofInt(backgroundDrawable, "alpha", 255, 0);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(targetViewAnimator, backgroundAnimator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                Activity activity = host.getActivity();
                // Passing 0, 0 to overridePendingTransition suppresses the default window
                // transition, so only this animation is visible.
                activity.finish();
                activity.overridePendingTransition(0, 0);
            }
        });
        animatorSet.setDuration(300).setInterpolator(new LinearInterpolator());
        animatorSet.start();
    }

    public interface Host {
        void onReadyToShow();

        Activity getActivity();
    }
}
