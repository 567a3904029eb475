/*
 * Ties one activity to a SwipeBackLayout. SwipeBackHelper creates the page and calls onCreate,
 * then onPostCreate, which wraps the window content in the layout. A listener registered in the
 * constructor finishes the activity once the content is swiped off. When relate is on, that
 * listener also shifts the page below this one in SwipeBackHelper's list along with the swipe.
 */
package lab.com.commonview.swip;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

/**
 * The swipe-back of one activity: its window content is moved into a SwipeBackLayout, and the
 * activity finishes when the content has been swiped off. With "relate" on, the page below moves
 * along by up to the relate offset.
 */
public class SwipeBackPage {

    private final Activity activity;
    private final SwipeBackLayout swipeBackLayout;
    private boolean relateEnable;
    private int relateOffset;

    SwipeBackPage(Activity activity) {
        this.activity = activity;
        this.swipeBackLayout = new SwipeBackLayout(activity);
        swipeBackLayout.addSwipeListener(new SwipeBackListener() {
            @Override
            public void onSwipeProgress(float fraction, int state) {
                moveRelatedPage(fraction);
            }

            @Override
            public void onSwipeBackFinished() {
                moveRelatedPage(1f);
                if (!SwipeBackPage.this.activity.isFinishing()) {
                    SwipeBackPage.this.activity.finish();
                    // The content is already off screen, so the closing animation is turned off.
                    SwipeBackPage.this.activity.overridePendingTransition(0, 0);
                }
            }

            @Override
            public void onSwipeCancel() {
                moveRelatedPage(1f);
            }
        });
    }

    void onCreate() {
        // A transparent window lets the page below show through while the content is dragged away.
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Moves the window's content into the swipe layout.
     */
    void onPostCreate() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // Guards against wrapping the content twice and against a decor that has no content yet.
        if (swipeBackLayout.getParent() != null || decor.getChildCount() == 0) {
            return;
        }
        View content = decor.getChildAt(0);
        decor.removeView(content);
        swipeBackLayout.addView(content);
        swipeBackLayout.setContentView(content);
        decor.addView(swipeBackLayout);
    }

    private void moveRelatedPage(float fraction) {
        if (!relateEnable) {
            return;
        }
        SwipeBackPage below = SwipeBackHelper.getPageBelow(this);
        if (below != null) {
            // The page below starts shifted left by the offset and returns to 0 as the fraction
            // reaches 1: with an offset of 300, fraction 0.5 gives -150.
            below.swipeBackLayout.setTranslationX(-relateOffset * (1f - fraction));
        }
    }

    /**
     * The setters return this so calls can be chained.
     */
    public SwipeBackPage setSwipeBackEnable(boolean enable) {
        swipeBackLayout.setEnableGesture(enable);
        return this;
    }

    /**
     * Replaces the layout's drag helper; the edge flags carry over.
     */
    public SwipeBackPage setSwipeSensitivity(float sensitivity) {
        swipeBackLayout.setSensitivity(sensitivity);
        return this;
    }

    public SwipeBackPage setSwipeRelateEnable(boolean enable) {
        relateEnable = enable;
        return this;
    }

    public SwipeBackPage setSwipeRelateOffset(int offset) {
        relateOffset = offset;
        return this;
    }

    public SwipeBackPage addSwipeListener(SwipeBackListener listener) {
        swipeBackLayout.addSwipeListener(listener);
        return this;
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }

    Activity getActivity() {
        return activity;
    }
}
