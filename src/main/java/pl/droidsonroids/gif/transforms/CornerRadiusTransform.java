/*
 * Draws each frame bitmap into the stored bounds. A zero radius stretches it straight in; any
 * other radius paints a rounded rectangle filled by a cached BitmapShader. Changing the radius or
 * the bounds drops that shader so the next onDraw builds a new one. Bounds must arrive through
 * onBoundsChange before drawing, because dstRect starts empty.
 */
package pl.droidsonroids.gif.transforms;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;

public class CornerRadiusTransform implements Transform {

    private float cornerRadius;
    private Shader shader;
    private final RectF dstRect = new RectF();

    public CornerRadiusTransform(@FloatRange(from = 0.0) float radius) {
        applyCornerRadius(radius);
    }

    public void setCornerRadius(@FloatRange(from = 0.0) float radius) {
        applyCornerRadius(radius);
    }

    private void applyCornerRadius(@FloatRange(from = 0.0) float radius) {
        // Negative radii clamp to zero. Setting the radius it already has keeps the cached shader.
        float target = Math.max(0.0F, radius);
        if (target != cornerRadius) {
            cornerRadius = target;
            shader = null;
        }
    }

    @FloatRange(from = 0.0)
    public float getCornerRadius() {
        return cornerRadius;
    }

    @NonNull
    public RectF getBounds() {
        // Returns the field itself, so a caller that edits this rect changes where later frames
        // are drawn.
        return dstRect;
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        dstRect.set(bounds);
        shader = null;
    }

    @Override
    public void onDraw(Canvas canvas, Paint paint, Bitmap argbBitmap) {
        if (cornerRadius == 0.0F) {
            // No shader is needed here. The whole bitmap is scaled into dstRect with the caller's
            // paint.
            canvas.drawBitmap(argbBitmap, null, dstRect, paint);
        } else {
            // The shader is rebuilt lazily after the radius or the bounds change.
            if (shader == null) {
                shader = new BitmapShader(argbBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                Matrix matrix = new Matrix();
                matrix.setTranslate(dstRect.left, dstRect.top);
                // Maps bitmap pixels into dstRect: scale first, then offset. For a 100×50 bitmap
                // and bounds (10,20,210,120), each axis is scaled by 2 and the result is shifted
                // by (10,20).
                matrix.preScale(dstRect.width() / argbBitmap.getWidth(), dstRect.height() / argbBitmap.getHeight());
                shader.setLocalMatrix(matrix);
            }
            paint.setShader(shader);
            canvas.drawRoundRect(dstRect, cornerRadius, cornerRadius, paint);
        }
    }
}
