/*
 * Draws circles that grow and fade out. startRipple creates a Ripple with its own 0-to-1 animator.
 * Each animation frame stores the fraction on that ripple and invalidates, and onDraw paints every
 * ripple in the list from its fraction. The list is shared between the animator callbacks and
 * onDraw, both on the UI thread. A ripple leaves the list on its last frame, or when single-ripple
 * mode clears it.
 */
package lab.com.commonview.shaperipple;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Circles that grow from a point and fade out (the volume-key feedback of the player).
 */
public class ShapeRipple extends View {

    private static final long DURATION = 800;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Ripple> ripples = new ArrayList<>();
    private boolean singleRipple;
    private float maximumRadius;

    public ShapeRipple(Context context) {
        this(context, null);
    }

    public ShapeRipple(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        // Only takes effect in stroke style; at density 2 the ring is 4 px wide.
        paint.setStrokeWidth(getResources().getDisplayMetrics().density * 2);
        maximumRadius = getResources().getDisplayMetrics().density * 40;
    }

    /**
     * One ripple at a time: a new one replaces the running one.
     */
    public void setEnableSingleRipple(boolean single) {
        singleRipple = single;
    }

    public void setEnableStrokeStyle(boolean stroke) {
        paint.setStyle(stroke ? Paint.Style.STROKE : Paint.Style.FILL);
    }

    public void setRippleMaximumRadius(float radius) {
        maximumRadius = radius;
    }

    /**
     * Starts a ripple centred on (x, y) of this view.
     */
    public void startRipple(int x, int y) {
        // Cancelled animators never reach fraction 1, so their ripples would not remove
        // themselves; the list is cleared here instead.
        if (singleRipple) {
            for (Ripple r : ripples) {
                r.animator.cancel();
            }
            ripples.clear();
        }
        final Ripple ripple = new Ripple(x, y);
        ripples.add(ripple);
        ripple.animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ripple.fraction = (float) animation.getAnimatedValue();
                if (ripple.fraction >= 1f) {
                    ripples.remove(ripple);
                }
                invalidate();
            }
        });
        ripple.animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Ripple r : ripples) {
            // Alpha and radius both follow the fraction: at 0.5, with the default 40 dp radius on
            // a density-3 screen, this draws a 60 px radius circle at alpha 127, and at fraction 1
            // the circle is fully transparent.
            paint.setAlpha((int) (255 * (1f - r.fraction)));
            canvas.drawCircle(r.x, r.y, maximumRadius * r.fraction, paint);
        }
    }

    private static class Ripple {
        final int x;
        final int y;
        float fraction;
        final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(DURATION);

        Ripple(int x, int y) {
            this.x = x;
            this.y = y;
        }
    }
}
