/*
 * Turns touch gestures over the player into Handler messages: taps, horizontal drags sent as seek
 * steps, and vertical drags sent per screen half, the half chosen by where the finger first went
 * down. onDown resets the per-gesture state. onScroll sends a message for each accepted move and
 * locks the gesture into seek or vertical mode once one is chosen. The owner calls
 * onScrollFinished when a scroll ends, which posts the final seek or a delayed timeout. Step
 * thresholds come from the screen size, with a second set that swaps width and height.
 */
package com.daldevik.gesture;

import android.os.Build;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.kg.v1.device.DeviceInfo;

public class PlayerGestureListener extends GestureDetector.SimpleOnGestureListener {

    /**
     * Message codes for the Handler count up from 0x100 (256) to MSG_LONG_TAP at 266; none is 0,
     * so an mState of 0 means no gesture has been chosen yet.
     */
    public static int MSG_SLIDE_UP_TIMEOUT = 0x100;
    public static int MSG_SLIDE_DOWN_TIMEOUT = MSG_SLIDE_UP_TIMEOUT + 1;
    public static int MSG_FINISH_SEEK_TIMEOUT = MSG_SLIDE_DOWN_TIMEOUT + 1;
    public static int MSG_SEEK_FORWARD = MSG_FINISH_SEEK_TIMEOUT + 1;
    public static int MSG_SEEK_BACKWARD = MSG_SEEK_FORWARD + 1;
    /**
     * 这里的up表示从底部滑到顶部，总体趋势向下，画面向上。值的大小表示滑动距离
     */
    public static final int MSG_VERTICAL_UP = MSG_SEEK_BACKWARD + 1;

    /**
     * 这里的down表示从顶部滑到底部，总体趋势向上，画面向下。值得大小表示滑动距离
     */
    public static final int MSG_VERTICAL_DOWN = MSG_VERTICAL_UP + 1;
    public static final int MSG_VERTICAL_UP_ALT = MSG_VERTICAL_DOWN + 1;
    public static final int MSG_SINGLE_TAP = MSG_VERTICAL_UP_ALT + 1;

    public static int MSG_DOUBLE_TAP = MSG_SINGLE_TAP + 1;
    public static int MSG_LONG_TAP = MSG_DOUBLE_TAP + 1;

    /**
     * Upper bound on the seek step carried in arg1 of a seek message.
     */
    private static final int MAX_SEEK_STEP = 60;
    private float mLastX;
    private float mLastY;

    /**
     * Index 0 is the minimum horizontal move in pixels, index 1 the minimum vertical move, and
     * index 2 the span whose half splits the touch area into left and right.
     */
    private int mThresholds[] = new int[3];

    /**
     * Same layout as mThresholds, with screen width and height swapped.
     */
    private int mThresholdsAlt[] = new int[3];
    private int[] mActiveThresholds = null;

    /**
     * Holds 0, a seek code or one of the four vertical codes; once set, moves along the other axis
     * are ignored until the next onDown.
     */
    private int mState;
    private int mStartX;
    private int mSeekStep;
    /**
     * Counts accepted moves in this gesture; no message is sent before the third.
     */
    private int mScrollCount;
    /**
     * Total upward drag in pixels as of the previous accepted vertical move; negative when the
     * finger has gone down.
     */
    private float mScrollDistance;

    private Handler mHandler;

    public PlayerGestureListener(Handler handler) {
        mHandler = handler;
        initThresholds();
        useAltThresholds(false);
    }

    /**
     * Swaps only the array reference, so the change applies from the next onScroll.
     */
    public void useAltThresholds(boolean useAlt) {
        mActiveThresholds = useAlt ? mThresholdsAlt : mThresholds;
    }

    /**
     * Clears mLastX so the next horizontal drag measures from 0, but leaves mState for onDown to
     * reset.
     */
    public void onScrollFinished() {
        mLastX = 0;
        if (mState == MSG_SEEK_FORWARD || mState == MSG_SEEK_BACKWARD) {
            // Repeats the last seek step with arg2 set to 1, then posts MSG_FINISH_SEEK_TIMEOUT
            // one second later.
            mHandler.obtainMessage(mState, mSeekStep, 1).sendToTarget();
            mHandler.sendEmptyMessageDelayed(MSG_FINISH_SEEK_TIMEOUT, 1000);
        } else if (mState == MSG_VERTICAL_DOWN || mState == MSG_VERTICAL_UP) {
            // Right-half vertical states post MSG_SLIDE_DOWN_TIMEOUT and left-half ones post
            // MSG_SLIDE_UP_TIMEOUT, each after 1000 ms; state 0 posts nothing.
            mHandler.sendEmptyMessageDelayed(MSG_SLIDE_DOWN_TIMEOUT, 1000);
        } else if (mState == MSG_VERTICAL_UP_ALT || mState == MSG_SINGLE_TAP) {
            mHandler.sendEmptyMessageDelayed(MSG_SLIDE_UP_TIMEOUT, 1000);
        }
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // A confirmed single tap posts MSG_DOUBLE_TAP, and onDoubleTap below posts MSG_LONG_TAP.
        mHandler.sendEmptyMessage(MSG_DOUBLE_TAP);
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        mHandler.sendEmptyMessage(MSG_LONG_TAP);
        return true;
    }

    /**
     * e1 is the gesture's down event and e2 the current one, so the e1-to-e2 distances are totals
     * since the down, while mLastX and mLastY give the step since the last accepted move.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        boolean retVal = false;

        // to fix java.lang.NullPointerException
        if (e1 == null || e2 == null) {
            return false;
        }

        // avoid conflicts with multitouch
        if (Build.VERSION.SDK_INT >= 8) {
            // With more than one pointer, the move is consumed and nothing is sent.
            if (e1.getPointerCount() > 1) {
                return true;
            }
        }

        // scroll mostly horizontal (seek)
        if (Math.abs(e1.getRawY() - e2.getRawY()) <= Math.abs(e1.getRawX() - e2.getRawX())) {
            // Ties between the axes count as horizontal. A move is skipped when it lies within
            // threshold 0 of the last accepted x, or when a vertical mode is already locked in.
            if (Math.abs(e2.getRawX() - mLastX) <= mActiveThresholds[0]
                    || mState == MSG_VERTICAL_DOWN || mState == MSG_VERTICAL_UP || mState == MSG_VERTICAL_UP_ALT
                    || mState == MSG_SINGLE_TAP) {
                return false;
            }
            mScrollCount++;
            // The non-zero check guards the division below, since threshold 0 is zero on a screen
            // under 120 px.
            if (mScrollCount >= 3 && mActiveThresholds[0] != 0) {
                // Example: a screen height of 1920 gives threshold 16, so a 400 px drag gives step
                // 25, and a 1200 px drag gives 75, capped at 60.
                mSeekStep = (int) Math.abs(e1.getRawX() - e2.getRawX()) / mActiveThresholds[0];
                mSeekStep = mSeekStep > MAX_SEEK_STEP ? MAX_SEEK_STEP : mSeekStep;
                if (e1.getRawX() > e2.getRawX()) {
                    // A move toward smaller x sends MSG_SEEK_FORWARD; arg2 tells whether this move
                    // still heads that way from the last accepted x or has turned back.
                    mHandler.obtainMessage(MSG_SEEK_FORWARD, mSeekStep, e2.getRawX() < mLastX ? MSG_SEEK_FORWARD : MSG_SEEK_BACKWARD).sendToTarget();
                    mState = MSG_SEEK_FORWARD;
                } else {
                    mHandler.obtainMessage(MSG_SEEK_BACKWARD, mSeekStep, e2.getRawX() > mLastX ? MSG_SEEK_BACKWARD : MSG_SEEK_FORWARD).sendToTarget();
                    mState = MSG_SEEK_BACKWARD;
                }
                mLastX = e2.getRawX();
            } else {
                return false;
            }

            // SimpleOnGestureListener's default returns false, so a handled scroll still reports
            // false.
            retVal = super.onScroll(e1, e2, distanceX, distanceY);
        } else {
            // The vertical path is skipped within threshold 1 of the last accepted y, or while
            // seeking is locked in. mLastY starts at 0, so the first check uses the raw y itself.
            if (Math.abs(e2.getRawY() - mLastY) <= mActiveThresholds[1] || mState == MSG_SEEK_BACKWARD || mState == MSG_SEEK_FORWARD) {
                return false;
            }
            mScrollCount++;
            if (mScrollCount < 3) {
                return false;
            }
            if (e1.getRawY() > e2.getRawY()) {
                // A start x beyond half the split span picks the right half (VERTICAL_UP or
                // VERTICAL_DOWN); otherwise the left half (SINGLE_TAP or VERTICAL_UP_ALT) is used.
                if (mStartX * 2 > mActiveThresholds[2]) {
                    // Compares the previous total upward drag with the current one. For example,
                    // 100 before and 150 now picks MSG_VERTICAL_DOWN, while 150 before and 100 now
                    // picks MSG_VERTICAL_UP.
                    if (mScrollDistance > e1.getRawY() - e2.getRawY()) {
                        mState = MSG_VERTICAL_UP;
                    } else {
                        mState = MSG_VERTICAL_DOWN;
                    }
                    // arg1 is the distance stored before this move, because mScrollDistance is
                    // updated only after the message is sent.
                    mHandler.obtainMessage(mState, (int) mScrollDistance, 0).sendToTarget();
                } else {
                    if (mScrollDistance > e1.getRawY() - e2.getRawY()) {
                        mState = MSG_SINGLE_TAP;
                    } else {
                        mState = MSG_VERTICAL_UP_ALT;
                    }
                    mHandler.obtainMessage(mState, (int) mScrollDistance, 0).sendToTarget();
                }
            } else {
                if (mStartX * 2 > mActiveThresholds[2]) {
                    if (mScrollDistance < e1.getRawY() - e2.getRawY()) {
                        mState = MSG_VERTICAL_DOWN;
                    } else {
                        mState = MSG_VERTICAL_UP;
                    }
                    // Only moves that are not upward cancel a timeout still pending from an
                    // earlier onScrollFinished.
                    if (mHandler.hasMessages(MSG_SLIDE_DOWN_TIMEOUT)) {
                        mHandler.removeMessages(MSG_SLIDE_DOWN_TIMEOUT);
                    }
                    mHandler.obtainMessage(mState, (int) mScrollDistance, 0).sendToTarget();
                } else {
                    if (mScrollDistance < e1.getRawY() - e2.getRawY()) {
                        mState = MSG_VERTICAL_UP_ALT;
                    } else {
                        mState = MSG_SINGLE_TAP;
                    }
                    if (mHandler.hasMessages(MSG_SLIDE_UP_TIMEOUT)) {
                        mHandler.removeMessages(MSG_SLIDE_UP_TIMEOUT);
                    }
                    mHandler.obtainMessage(mState, (int) mScrollDistance, 0).sendToTarget();
                }

            }
            // Recorded after sending, so the next move is compared against this one.
            mLastY = e2.getRawY();
            mScrollDistance = e1.getRawY() - e2.getRawY();

            retVal = super.onScroll(e1, e2, distanceX, distanceY);
        }
        return retVal;
    }

    /**
     * Resets the per-gesture state, except mLastX, which onScrollFinished clears; mStartX later
     * decides the screen half.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        mLastY = 0;
        mScrollDistance = 0;
        mScrollCount = 0;
        mState = 0;

        mStartX = (int) e.getRawX();
        return true;
    }

    /**
     * Integer division gives whole pixels. For example, a height of 1920 gives a horizontal
     * threshold of 16 and a vertical threshold of 19.
     */
    private void initThresholds() {
        mThresholds[0] = DeviceInfo.getScreenHeight() / 120;
        mThresholds[1] = DeviceInfo.getScreenHeight() / 100;

        mThresholds[2] = DeviceInfo.getScreenWidth();

        mThresholdsAlt[0] = DeviceInfo.getScreenWidth() / 120;
        mThresholdsAlt[1] = DeviceInfo.getScreenWidth() / 100;

        mThresholdsAlt[2] = DeviceInfo.getScreenHeight();
    }

}
