package com.daldevik.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * A list under a player: while it is scrolled to the top, a pull (down) or push (up) is offered to
 * the {@link PullListener} first, which may take it to resize the player instead of scrolling.
 */
public class RefreshListView extends ListView {

    private PullListener pullListener;
    private float lastY;
    private boolean pulled;

    public RefreshListView(Context context) {
        super(context);
    }

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPullListener(PullListener pullListener) {
        this.pullListener = pullListener;
    }

    private boolean atTop() {
        return getChildCount() == 0 || (getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= getPaddingTop());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (pullListener != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    lastY = ev.getY();
                    pulled = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    int dy = (int) (ev.getY() - lastY);
                    lastY = ev.getY();
                    if (atTop() && dy != 0) {
                        boolean taken = dy > 0 ? pullListener.shouldInterceptPullDown(dy) : pullListener.shouldInterceptPullUp(dy);
                        if (taken) {
                            pulled = dy > 0;
                            return true;
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    pullListener.onPullEnd(pulled);
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    public interface PullListener {
        /** The list is pulled down by dy pixels at its top; true takes the move. */
        boolean shouldInterceptPullDown(int dy);

        /** The list is pushed up (dy negative) at its top; true takes the move. */
        boolean shouldInterceptPullUp(int dy);

        /** The touch ended; true when the last move taken was a pull down. */
        void onPullEnd(boolean pullDownEnd);
    }
}
