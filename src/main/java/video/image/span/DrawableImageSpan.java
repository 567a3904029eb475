/*
 * Image span that keeps an inline drawable vertically centred within its line of text. getSize
 * reports the drawable's width and reshapes the line's font metrics around the image height. draw
 * then places the drawable midway between the line's top and bottom.
 */
package video.image.span;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 图像 Span, 用于设置图片在文字中的垂直居中
 */
public class DrawableImageSpan extends ImageSpan {

    public DrawableImageSpan(Drawable drawable) {
        super(drawable);
    }

    public DrawableImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    @Override
    public int getSize(Paint paint, CharSequence text,
                       int start, int end, Paint.FontMetricsInt fontMetricsInt) {
        Drawable drawable = getDrawable();
        Rect rect = drawable.getBounds();
        if (fontMetricsInt != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int baseLineTextHeight = fmPaint.bottom - fmPaint.top;
            int ImageHeight = (rect.bottom - rect.top);

            // The metrics span exactly the image height, with the baseline a quarter of the text
            // height below the image centre: an image of 40 with text of 20 gives ascent -25 and
            // descent 15.
            int newAsent = ImageHeight / 2 - baseLineTextHeight / 4;
            int newDecent = ImageHeight / 2 + baseLineTextHeight / 4;
            fontMetricsInt.ascent = -newDecent;
            fontMetricsInt.top = -newDecent;
            fontMetricsInt.descent = newAsent;
            fontMetricsInt.bottom = newAsent;
        }
        // The width is the right edge of the bounds, which equals the drawable's width when the
        // bounds start at 0.
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        canvas.save();
        // Centres the drawable in the line box: top 0, bottom 60 and a drawable bottom of 40 give
        // a shift of 10.
        int transY = (bottom - top - b.getBounds().bottom) / 2 + top;
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }
}
