package video.perfection.com.playermodule.playercard.cardview;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;

import video.perfection.com.playermodule.R;


/**
 * Full-screen variant of FullSquarePlayCard with its own layout. Page-scroll handling and dimming
 * are switched off by empty overrides.
 */
public class FullScreenSquareCardView extends FullSquarePlayCard {

    public FullScreenSquareCardView(Context context) {
        super(context);
    }

    public FullScreenSquareCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullScreenSquareCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onPageScrolled(float positionOffset, int baseIndex, boolean isGoNext) {

    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.player_module_card_full_screen_square_v3;
    }

    @Override
    public Animator createAnimator(int retraction) {
        // Null means no animator is run for any retraction value.
        return null;
    }

    @Override
    protected void setDimmed(boolean doDim) {

    }
}
