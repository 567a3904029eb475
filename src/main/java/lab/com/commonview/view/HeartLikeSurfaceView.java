/*
 * Animates hearts. showHeart stores x, y and a progress slot in a float array, then runs a 0-to-1
 * animator that writes progress into that slot and invalidates. onDraw rebuilds one heart path per
 * entry from its progress. An entry leaves the list on its last frame.
 */
package lab.com.commonview.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The hearts of a double-tap like: each one pops up where the finger was, rises and fades.
 */
public class HeartLikeSurfaceView extends View {

    private static final long DURATION = 700;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path heart = new Path();
    /**
     * Each entry is {x, y, progress}.
     */
    private final List<float[]> hearts = new ArrayList<>();
    private final float size;

    public HeartLikeSurfaceView(Context context) {
        this(context, null);
    }

    public HeartLikeSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#FFFF3B5C"));
        size = getResources().getDisplayMetrics().density * 36;
    }

    /**
     * Shows a heart centred on (x, y) of this view.
     */
    public void showHeart(float x, float y) {
        final float[] h = {x, y, 0f};
        hearts.add(h);
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                h[2] = (float) animation.getAnimatedValue();
                if (h[2] >= 1f) {
                    hearts.remove(h);
                }
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (float[] h : hearts) {
            float progress = h[2];
            // Grows from 0.6 to full size over the first fifth of the animation, then holds:
            // progress 0.1 gives 0.8.
            float scale = progress < 0.2f ? 0.6f + 2f * progress : 1f;
            float s = size * scale / 2f;
            float cx = h[0];
            // Rises by one heart size over the animation, 36 dp by the end.
            float cy = h[1] - size * progress;
            heart.reset();
            // Two mirrored cubic curves run from the bottom point up to the notch at cy - 0.6s and
            // back down.
            heart.moveTo(cx, cy + s);
            heart.cubicTo(cx - 2 * s, cy - 0.2f * s, cx - 0.8f * s, cy - 1.6f * s, cx, cy - 0.6f * s);
            heart.cubicTo(cx + 0.8f * s, cy - 1.6f * s, cx + 2 * s, cy - 0.2f * s, cx, cy + s);
            // Fades linearly: alpha 255 at the start, 127 halfway.
            paint.setAlpha((int) (255 * (1f - progress)));
            canvas.drawPath(heart, paint);
        }
    }
}
