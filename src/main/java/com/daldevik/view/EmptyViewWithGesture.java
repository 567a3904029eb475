/*
 * Turns touches on a plain view into user gestures. The onTouchEvent override reports touch start
 * and end itself, measuring the move from the down point. It then feeds every event to a
 * GestureDetector, which raises the single and double taps. Both paths go through the one listener
 * set by setGestureListenerForUser. Nothing is reported while that listener is null.
 */
package com.daldevik.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * A transparent layer over the player that reports taps, double taps and touch start/end with the
 * distance moved.
 */
public class EmptyViewWithGesture extends View {

    private final GestureDetector detector;
    private UserGestureListener listener;
    private float downX;
    /**
     * These hold the down position, so the up event can report the distance moved.
     */
    private float downY;

    public EmptyViewWithGesture(Context context) {
        this(context, null);
    }

    public EmptyViewWithGesture(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down keeps the detector tracking the gesture; without it no
                // tap callbacks would follow.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (listener != null) {
                    listener.onSingleTap(e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (listener != null) {
                    listener.onDoubleTap(e.getX(), e.getY());
                }
                return true;
            }
        });
    }

    public void setGestureListenerForUser(UserGestureListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Start and end are only tracked while a listener is set, but the detector below still
        // sees every event.
        if (listener != null) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                downX = event.getX();
                downY = event.getY();
                listener.onTouchStateChanged(true, 0, 0);
            } else if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                // The distance is measured from the down point. For example, down at (100, 200)
                // and up at (130, 180) gives dx 30 and dy -20.
                listener.onTouchStateChanged(false, event.getX() - downX, event.getY() - downY);
            }
        }
        // The detector consumes down events because onDown returns true, so the view keeps
        // receiving the rest of the gesture.
        return detector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    public interface UserGestureListener {
        void onSingleTap(float x, float y);

        void onTouchStateChanged(boolean start, float dx, float dy);

        void onDoubleTap(float x, float y);
    }
}
