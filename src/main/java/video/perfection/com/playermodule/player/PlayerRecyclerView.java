/*
 * A vertical RecyclerView for the player feed that holds a target play position, snaps an item's
 * top to the list's top padding with an eased smooth scroll, and watches taps. Each touch event
 * goes to a GestureDetectorCompat, whose callback forwards single taps, double taps and long
 * presses to a GestureListener. It also goes through a timing check on ACTION_DOWN that reports
 * rapid repeat taps through onUserGesture.
 */
package video.perfection.com.playermodule.player;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.support.v4.widget.KgSwipeRefreshLayout;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;

import lab.com.commonview.view.WrapperRecyclerViewLayoutManager;

import yixia.lib.core.util.Logger;

/**
 * 播放器的RecyclerView，处理手势并可滚动到指定位置
 *
 */

public class PlayerRecyclerView extends RecyclerView {
    public static final int DIRECTION_NONE = 0;
    public static final int DIRECTION_NEXT = 1;
    public static final int DIRECTION_PREV = 2;
    public static final int DIRECTION_LEFT = 3;
    public static final int DIRECTION_RIGHT = 4;

    public static final String TAG = PlayerRecyclerView.class.getSimpleName();

    private int userGestureDirection = DIRECTION_NONE;//手势操作方向

    /**
     * Starts at -1, but the constructor sets it to 0 before any use.
     */
    private int targetPositionToPlay = -1;

    /**
     * Time in milliseconds of the last counted tap, or 0 when no tap sequence is running.
     */
    private long lastTapTime = 0;
    /**
     * True once the first quick repeat tap of a sequence has been reported.
     */
    private boolean doubleTapArmed;
    private OrientationHelper orientationHelper;
    private GestureListener gestureListener;
    private GestureDetectorCompat gestureDetector;
    /**
     * Cubic curve with control points (0.19, 0.63) and (0.45, 0.90), which rises fast and then
     * eases out, used by snapToPosition.
     */
    private final Interpolator scrollInterpolator;
    public PlayerRecyclerView(Context context) {
        this(context, null);
    }

    public PlayerRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
    }

    /**
     * The shorter constructors chain here, so the gesture detector and the interpolator are always
     * set up.
     */
    public PlayerRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        targetPositionToPlay = 0;
        initGestureDetector();
        scrollInterpolator = PathInterpolatorCompat.create(0.19f, 0.63f, 0.45f, 0.90f);
    }


    public void setmMinTargetPos(int mMinTargetPos) {

    }

    public void setFootItemNum(int footItemCount) {

    }

    public void setKgSwipeRefreshLayout(KgSwipeRefreshLayout swipeRefreshLayout) {

    }

    public void setRecycleViewCallback(RecycleViewCallback callback) {

    }

    public void setGestureListenerForUser(GestureListener listener) {

    }

    private void initGestureDetector() {
        GestureCallback callback = new GestureCallback();
        gestureDetector = new GestureDetectorCompat(getContext(), callback);
    }

    /**
     * The detector runs before the switch, which matters: on the second down of a double tap,
     * onDoubleTap sets lastTapTime to now, so elapsed is about 0 and under 350. The first such
     * down arms and reports true, and further downs within 350 ms of the previous one report
     * false. A slower down resets both fields. super still handles the event so scrolling works.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        gestureDetector.onTouchEvent(event);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                long currentTime = System.currentTimeMillis() - lastTapTime;
                if (currentTime < 350) {
                    if (!doubleTapArmed) {
                        doubleTapArmed = true;
                        notifyUserGesture(true, event.getRawX(), event.getRawY());
                    } else {
                        notifyUserGesture(false, event.getRawX(), event.getRawY());
                    }
                    lastTapTime = System.currentTimeMillis();
                } else {
                    lastTapTime = 0;
                    doubleTapArmed = false;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Passes raw screen coordinates; skipped when gestureListener is null.
     */
    private void notifyUserGesture(boolean isDoubleTapArmed, float x, float y) {
        if (this.gestureListener != null) {
            this.gestureListener.onUserGesture(isDoubleTapArmed, x, y);
        }
    }

    public void setTargetPositionToPlay(int position) {
        targetPositionToPlay = position;
    }

    public View getPlayTargetView(WrapperRecyclerViewLayoutManager manager) {
        return null;

    }

    public int getTargetPositionToPlay() {
        return targetPositionToPlay;
    }

    /**
     * Works only for an item that is currently laid out; otherwise it returns without scrolling.
     * Example: an item with decorated top 120 and top padding 20 scrolls by 100, and a negative
     * distance scrolls the other way.
     */
    public void snapToPosition(int newPosition) {
        View targetView = getLayoutManager().findViewByPosition(newPosition);
        if (targetView == null) {
            return;
        }

        if (Logger.isDebug()) {
            Logger.i(TAG, "targetView find");
        }

        int[] snapDistances = calculateScrollDistance(getLayoutManager(), targetView);
        if (Logger.isDebug()) {
            Logger.i(TAG, "distance dy = " + snapDistances[1]);
        }

        if (snapDistances[0] != 0 || snapDistances[1] != 0) {
            smoothScrollBy(snapDistances[0], snapDistances[1], scrollInterpolator);
        }

    }

    public int getUserGestureDirectionForStatistic() {
        return userGestureDirection;
    }

    /**
     * Horizontal distance is always 0; vertical distance is computed only when the layout manager
     * scrolls vertically.
     */
    private int[] calculateScrollDistance(@NonNull LayoutManager layoutManager, @NonNull View targetView) {
        final int[] out = new int[2];
        out[0] = 0;
        if (layoutManager.canScrollVertically()) {
            out[1] = getStartDistance(layoutManager, targetView, getOrientationHelper(layoutManager));
        } else {
            out[1] = 0;
        }
        return out;
    }

    /**
     * A vertical helper is created once and cached, so it stays bound to the first layout manager
     * passed in.
     */
    private OrientationHelper getOrientationHelper(@NonNull RecyclerView.LayoutManager layoutManager) {
        if (orientationHelper == null) {
            orientationHelper = OrientationHelper.createVerticalHelper(layoutManager);
        }
        return orientationHelper;
    }

    /**
     * Distance from the padded start of the list to the item's decorated top edge.
     */
    private int getStartDistance(@NonNull LayoutManager layoutManager, @NonNull View targetView, OrientationHelper helper) {
        return helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
    }

    public interface RecycleViewCallback {
        void onPageChanged();

        View getPlayerView();
    }

    public interface GestureListener {
        void onUserGesture(boolean z, float x, float y);

        void onSingleTap(float x, float y);

        void onDoubleTap(float x, float y);

        void onLongPress(float x, float y);
    }

    /**
     * Taps and long presses report view-local coordinates, while double taps report raw screen
     * coordinates.
     */
    private class GestureCallback extends GestureDetector.SimpleOnGestureListener {

        /**
         * Returning true from onDown is required, or the detector ignores the rest of the gesture
         * and no tap callbacks fire.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (gestureListener != null) {
                gestureListener.onSingleTap(e.getX(), e.getY());
            }
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Setting lastTapTime here starts the timing window that onTouchEvent checks on the
            // same down event.
            lastTapTime = System.currentTimeMillis();
            if (gestureListener != null) {
                gestureListener.onDoubleTap(e.getRawX(), e.getRawY());
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            if (gestureListener != null) {
                gestureListener.onLongPress(e.getX(), e.getY());
            }
        }
    }
}
