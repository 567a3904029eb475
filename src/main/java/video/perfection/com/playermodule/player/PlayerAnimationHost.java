/*
 * Declares what a player animation host provides: a display height, an Animator built for a scroll
 * mode, progress callbacks carrying offset and direction, and its current state.
 */
package video.perfection.com.playermodule.player;

import android.animation.Animator;

/**
 * 动画
 *
 */
public interface PlayerAnimationHost {
    int ANIM_MODE_1 = 1;
    int ANIM_MODE_2 = 2;
    int ANIM_MODE_3 = 3;
    int ANIM_MODE_4 = 4;
    int ANIM_MODE_5 = 5;

    int HIDE_MODE_1 = 1;
    int HIDE_MODE_2 = 2;
    int HIDE_MODE_3 = 3;
    int HIDE_MODE_4 = 4;

    int getDisplayHitHeigh();

    Animator createAnimator(int scrollToMode);

    void onProgressChanged(float offset, int flagType, boolean positive);

    int getCurrentState();
}
