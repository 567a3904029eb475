/*
 * Builder-configured popup: the Builder collects a layout, touch settings and an animation, and
 * create inflates the layout and applies them to a new window sized to its content. The
 * constructor is private, so create is the only way to get one.
 */
package tv.yixia.bobo.livekit.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A wrap-content popup built from a layout.
 */
public class CommonPopupWindow extends PopupWindow {

    private CommonPopupWindow(View contentView) {
        super(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background lets PopupWindow on older Android dismiss on outside touches and
        // the back key; the transparent colour keeps it invisible.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public static class Builder {
        private final Activity mActivity;
        private int mLayoutRes;
        private boolean mInsideCanTouch = true;
        private boolean mOutsideTouchable;
        /**
         * -1 means keep the window's default animation; create applies a style only when one was
         * set.
         */
        private int mAnimationStyle = -1;

        public Builder(Activity activity) {
            mActivity = activity;
        }

        public Builder setView(int layoutRes) {
            mLayoutRes = layoutRes;
            return this;
        }

        /**
         * false: the popup takes neither focus nor touches, taps go to the page below.
         */
        public Builder setInsideCanTouchOrClick(boolean canTouch) {
            mInsideCanTouch = canTouch;
            return this;
        }

        public Builder setOutsideTouchable(boolean touchable) {
            mOutsideTouchable = touchable;
            return this;
        }

        public Builder setAnimationStyle(int animationStyle) {
            mAnimationStyle = animationStyle;
            return this;
        }

        public CommonPopupWindow create() {
            // setView must be called first; with the default 0 there is no layout to inflate. The
            // null root means the layout's own root size params are ignored and WRAP_CONTENT
            // decides.
            View view = LayoutInflater.from(mActivity).inflate(mLayoutRes, null, false);
            CommonPopupWindow window = new CommonPopupWindow(view);
            // Focus and touch follow the same flag, so an untouchable popup also never takes the
            // keyboard or the back key from the page.
            window.setFocusable(mInsideCanTouch);
            window.setTouchable(mInsideCanTouch);
            window.setOutsideTouchable(mOutsideTouchable);
            if (mAnimationStyle != -1) {
                window.setAnimationStyle(mAnimationStyle);
            }
            return window;
        }
    }
}
