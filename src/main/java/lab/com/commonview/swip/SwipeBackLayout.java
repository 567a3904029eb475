/*
 * Lets the user drag the content view along one axis with a ViewDragHelper, then either lets it go
 * off the layout or settles it back. Touches pass through onInterceptTouchEvent and onTouchEvent
 * into the helper, which calls DragCallback to decide capture, clamp the position and pick a
 * target on release. computeScroll keeps the settle animation running. The fraction moved is
 * shared between the position and state callbacks and is reported to every SwipeBackListener,
 * while the optional SwipeListener gates each touch.
 */
package lab.com.commonview.swip;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A frame whose content view can be dragged off one edge: from the left edge to the right (the
 * swipe-back of pages), from the right edge, or downwards from the top (the comment panel).
 */
public class SwipeBackLayout extends FrameLayout {

    public static final int EDGE_LEFT = ViewDragHelper.EDGE_LEFT;
    public static final int EDGE_RIGHT = ViewDragHelper.EDGE_RIGHT;
    public static final int EDGE_TOP = ViewDragHelper.EDGE_TOP;

    /**
     * Released past this fraction (or flung), the content leaves; else it settles back.
     */
    private static final float FINISH_FRACTION = 0.3f;

    /**
     * Replaced on each setSensitivity call, which is why the edge flags are reapplied there.
     */
    private ViewDragHelper dragHelper;
    private View contentView;
    private int edgeFlags = EDGE_LEFT;
    private boolean enableGesture = true;
    /**
     * Last computed share of the width or height that the content has moved off, read when
     * dragging goes idle.
     */
    private float fraction;
    /**
     * Latest touch event, kept so tryCaptureView can pass it to the SwipeListener.
     */
    private MotionEvent currentEvent;
    private SwipeListener swipeListener;
    private final List<SwipeBackListener> listeners = new ArrayList<>();

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Creates the drag helper before any other setter can use it.
        setSensitivity(1f);
    }

    /**
     * Higher values let a touch start farther from the edge.
     */
    public void setSensitivity(float sensitivity) {
        dragHelper = ViewDragHelper.create(this, sensitivity, new DragCallback());
        dragHelper.setEdgeTrackingEnabled(edgeFlags);
    }

    public void setContentView(View view) {
        contentView = view;
    }

    /**
     * EDGE_LEFT, EDGE_RIGHT or EDGE_TOP.
     */
    public void setEdgeTrackingEnabled(int edges) {
        edgeFlags = edges;
        dragHelper.setEdgeTrackingEnabled(edges);
    }

    public void setEnableGesture(boolean enable) {
        if (enableGesture != enable) {
            enableGesture = enable;
            // Listeners are walked over a copy, so one may add another while being notified.
            for (SwipeBackListener l : new ArrayList<>(listeners)) {
                l.onSwipeEdgeChanged(enable);
            }
        }
    }

    public void setSwipeListener(SwipeListener listener) {
        swipeListener = listener;
    }

    public void addSwipeListener(SwipeBackListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enableGesture || contentView == null) {
            return false;
        }
        // Cancelling resets any drag the helper has begun, so a blocked touch does not leave it
        // half tracking a gesture.
        if (swipeListener != null && !swipeListener.canSwipe(ev)) {
            dragHelper.cancel();
            return false;
        }
        currentEvent = ev;
        try {
            return dragHelper.shouldInterceptTouchEvent(ev);
        } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enableGesture || contentView == null) {
            return super.onTouchEvent(event);
        }
        currentEvent = event;
        try {
            dragHelper.processTouchEvent(event);
        } catch (IllegalArgumentException e) {
            return false;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        // Called during drawing; each call advances the settle animation one step and schedules
        // the next frame until the settle is done.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private boolean isHorizontal() {
        return (edgeFlags & (EDGE_LEFT | EDGE_RIGHT)) != 0;
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the content view is captured, and only when the touch starts at a tracked edge
            // or the SwipeListener allows a drag from anywhere.
            return child == contentView && (dragHelper.isEdgeTouched(edgeFlags, pointerId)
                    || (swipeListener != null && currentEvent != null && swipeListener.shouldIntercept(currentEvent)));
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return isHorizontal() ? getWidth() : 0;
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return isHorizontal() ? 0 : getHeight();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Left wins when both horizontal flags are set: the left edge lets the content move
            // from 0 to width to the right, and the right edge allows -width to 0.
            if ((edgeFlags & EDGE_LEFT) != 0) {
                return Math.max(0, Math.min(getWidth(), left));
            }
            if ((edgeFlags & EDGE_RIGHT) != 0) {
                return Math.max(-getWidth(), Math.min(0, left));
            }
            return 0;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return isHorizontal() ? 0 : Math.max(0, Math.min(getHeight(), top));
        }

        @Override
        public void onViewDragStateChanged(int state) {
            if (state == ViewDragHelper.STATE_DRAGGING) {
                for (SwipeBackListener l : new ArrayList<>(listeners)) {
                    l.onSwipeStart();
                }
            } else if (state == ViewDragHelper.STATE_IDLE) {
                for (SwipeBackListener l : new ArrayList<>(listeners)) {
                    // Idle follows either a settle to the far position, which gives fraction 1, or
                    // a settle back, so this check tells a finish from a cancel.
                    if (fraction >= 1f) {
                        l.onSwipeBackFinished();
                    } else {
                        l.onSwipeCancel();
                    }
                }
            }
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // For example, with a width of 1080 and left at -540 on the right edge, the fraction
            // is 0.5; Math.max(1, ...) avoids dividing by zero before layout.
            fraction = isHorizontal() ? Math.abs(left) / (float) Math.max(1, getWidth())
                    : top / (float) Math.max(1, getHeight());
            for (SwipeBackListener l : new ArrayList<>(listeners)) {
                l.onSwipeProgress(fraction, dragHelper.getViewDragState());
            }
            invalidate();
        }

        @Override
        public void onViewReleased(View child, float xvel, float yvel) {
            // Velocity is made positive in the leaving direction: on the right edge a leftward
            // fling gives a negative xvel, which is flipped here.
            float velocity = isHorizontal() ? ((edgeFlags & EDGE_LEFT) != 0 ? xvel : -xvel) : yvel;
            // For example, released at fraction 0.35 the content leaves; released at 0.2 with a
            // slow fling it settles back to 0, 0.
            boolean leave = fraction > FINISH_FRACTION || velocity > dragHelper.getMinVelocity();
            int left = 0;
            int top = 0;
            if (leave) {
                if ((edgeFlags & EDGE_LEFT) != 0) {
                    left = getWidth();
                } else if ((edgeFlags & EDGE_RIGHT) != 0) {
                    left = -getWidth();
                } else {
                    top = getHeight();
                }
            }
            dragHelper.settleCapturedViewAt(left, top);
            invalidate();
        }
    }

    /**
     * Decides, for each touch, whether a swipe may start (canSwipe) and whether it should start
     * anywhere on the content rather than only at the edge (shouldIntercept).
     */
    public interface SwipeListener {
        boolean shouldIntercept(MotionEvent event);

        boolean canSwipe(MotionEvent event);
    }
}
