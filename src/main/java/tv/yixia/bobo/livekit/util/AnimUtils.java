package tv.yixia.bobo.livekit.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * Animations of the live overlay: the big coin of a bitcoin gift, the shaking red packet and the
 * gift banners sliding in and out.
 */
public final class AnimUtils {

    private AnimUtils() {
    }

    /**
     * Shows the big coin, grows and fades it out, then hides it again. Nothing happens once the
     * page or the icon is gone.
     */
    public static void animBtc(WeakReference<Context> context, WeakReference<ImageView> icon) {
        final ImageView view = icon.get();
        if (context.get() == null || view == null) {
            return;
        }
        view.setVisibility(View.VISIBLE);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", 0.2f, 1.2f, 1.0f),
                ObjectAnimator.ofFloat(view, "scaleY", 0.2f, 1.2f, 1.0f),
                ObjectAnimator.ofFloat(view, "alpha", 1.0f, 1.0f, 0.0f));
        set.setDuration(2000);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
                view.setAlpha(1.0f);
            }
        });
        set.start();
    }

    /**
     * Shakes the red packet icon three times.
     */
    public static void animRedPacket(ImageView icon) {
        ObjectAnimator shake = ObjectAnimator.ofFloat(icon, "rotation", 0f, -15f, 15f, 0f);
        shake.setDuration(300);
        shake.setRepeatCount(2);
        shake.setRepeatMode(ValueAnimator.RESTART);
        shake.start();
    }

    /**
     * A gift banner coming in from the left.
     */
    public static Animation getInAnimation(Context context) {
        TranslateAnimation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f);
        in.setDuration(500);
        in.setInterpolator(new DecelerateInterpolator());
        return in;
    }

    /**
     * A gift banner leaving upwards while it fades.
     */
    public static AnimationSet getOutAnimation(Context context) {
        AnimationSet out = new AnimationSet(true);
        out.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, -1.0f));
        out.addAnimation(new AlphaAnimation(1.0f, 0f));
        out.setDuration(500);
        return out;
    }
}
