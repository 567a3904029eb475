/*
 * An ImageView that paints extra layers over its normal content. When selected, it draws a square
 * bitmap, decoded from a resource and scaled to itemSize, at the top-left corner. When a nonzero
 * layer color is set and needLoad is true, it then fills the view with that color. The fill comes
 * last, so it covers both the image and the selection bitmap.
 */
package com.lab.ugcmodule.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

import video.util.ViewUtils;

public class FilterImageView extends ImageView {
    /**
     * Zero means no color layer is drawn.
     */
    private int bgLayerColor = 0;
    private Rect bgRect;
    private Paint bgPaint;
    private Paint bitmapPaint;

    /**
     * -1 means no selection image has been set yet.
     */
    @DrawableRes
    private int selectResId = -1;
    private Bitmap scaledBitmap;
    private int itemSize;
    private boolean needLoad = true;

    public FilterImageView(Context context) {
        this(context, null);
    }

    public FilterImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The default selection size is 50 dp, until setSelectImageSized replaces it.
        itemSize = ViewUtils.dpToPx(context, 50);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // onDraw depends on the selected state, so a change needs a redraw.
        invalidate();
    }

    public void setBgLayer(@ColorInt int color) {
        bgLayerColor = color;
    }

    public void setNeedLoad(boolean load) {
        this.needLoad = load;
    }

    public void setSelectImage(@DrawableRes int resId) {
        setSelectImageSized(resId, 50);
    }

    public void setSelectImageSized(@DrawableRes int resId, int selectWidthDp) {
        // A call with -1 or with the current id does nothing, so asking again for the same image
        // at another size keeps the old bitmap.
        if (resId != -1 && selectResId != resId) {
            itemSize = ViewUtils.dpToPx(getContext(), selectWidthDp);
            // The previous bitmap is recycled before the new one replaces it.
            if (scaledBitmap != null && !scaledBitmap.isRecycled()) {
                scaledBitmap.recycle();
                scaledBitmap = null;
            }
            selectResId = resId;
            // The decoded image is scaled to an itemSize square, whatever its aspect ratio.
            scaledBitmap = scaleBitmap(BitmapFactory.decodeResource(getResources(), resId), itemSize, itemSize);

            if (bitmapPaint == null) {
                bitmapPaint = new Paint();
                bitmapPaint.setAntiAlias(true);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isSelected() && scaledBitmap != null) {
            canvas.drawBitmap(scaledBitmap, 0, 0, bitmapPaint);
        }

        if (bgLayerColor != 0 && needLoad) {
            // The rectangle and paint are created on the first layered draw and then reused. They
            // keep that draw's size and color.
            if (bgRect == null) {
                bgRect = new Rect(0, 0, getWidth(), getHeight());
            }

            if (bgPaint == null) {
                bgPaint = new Paint();
                bgPaint.setColor(bgLayerColor);
                bgPaint.setStyle(Paint.Style.FILL);
            }
            canvas.drawRect(bgRect, bgPaint);
        }
    }

    /**
     * Scales by independent x and y factors. For example, a 100x80 source becomes 50x50 with
     * factors 0.5 and 0.625.
     */
    private static Bitmap scaleBitmap(Bitmap origin, int newWidth, int newHeight) {
        int width = origin.getWidth();
        int height = origin.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;

        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);

        // createBitmap can return the source itself. The source is recycled only when a separate
        // bitmap came back.
        if (newBM != null && newBM != origin) {
            origin.recycle();
        }
        return newBM;
    }
}
