/*
 * Static bitmap helpers: a centre-square crop, a scale followed by a crop, uniform scaling, a
 * side-by-side join, a border and a decode sample size. Most of them recycle their inputs. scaleBy
 * recycles its input whenever it is not already recycled. joinHorizontal recycles every list item.
 * cropToSquare and scaleToWidth recycle only when recycle is true, so callers must not touch those
 * inputs afterwards. scaleToWidth hands its scaled copy to cropToSquare with recycle true, so the
 * intermediate bitmap is freed there.
 */
package com.lanmeza.video.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.List;

public final class BitmapUtils {
    private static final int MAX_SIZE_PX = 2048;

    /**
     * Takes the centred square whose side is the shorter dimension; for 400x300 the side is 300,
     * left is (400-300)/2=50 and top is 0.
     */
    public static Bitmap cropToSquare(final Bitmap input, final boolean recycle) {
        if (input == null) {
            return null;
        }
        final int inputWidth = input.getWidth();
        final int inputHeight = input.getHeight();
        final int squareSize = inputWidth > inputHeight ? inputHeight : inputWidth;
        final int left = inputWidth > inputHeight ? (inputWidth - inputHeight) / 2 : 0;
        final int top = inputWidth > inputHeight ? 0 : (inputHeight - inputWidth) / 2;
        final Bitmap output = Bitmap.createBitmap(input, left, top, squareSize, squareSize, null, false);
        // Recycling only when createBitmap produced a different object matters because, for an
        // already-square input with no matrix, Android may return the same instance, and recycling
        // it would destroy the result.
        if (recycle && input != null && !input.equals(output) && !input.isRecycled()) {
            input.recycle();
        }
        return output;
    }

    public static Bitmap scaleToWidth(final Bitmap input, final int width, final boolean recycle) {
        if (input == null) {
            return null;
        }
        final int inputWidth = input.getWidth();
        final int inputHeight = input.getHeight();
        // scale so that the shorter side becomes width, then crop the centre square
        final float scale = inputWidth > inputHeight ? width * 1.0f / inputHeight : width * 1.0f / inputWidth;
        final Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // Filtering smooths the resampled pixels; for 1280x720 and width 360 the scale is 0.5,
        // giving 640x360, which the crop then turns into 360x360.
        final Bitmap output = Bitmap.createBitmap(input, 0, 0, inputWidth, inputHeight, matrix, true);
        if (recycle && output != input && !input.isRecycled()) {
            input.recycle();
        }
        // The crop recycles the scaled intermediate unless it returned that same object.
        return cropToSquare(output, true);
    }

    /**
     * Scales both sides by factor; 0.5 turns a 360x360 bitmap into 180x180, and the input is
     * recycled whenever it is not already recycled.
     */
    public static Bitmap scaleBy(final Bitmap input, final float factor) {
        if (input == null) {
            return null;
        }
        final Matrix matrix = new Matrix();
        matrix.postScale(factor, factor);
        final Bitmap output = Bitmap.createBitmap(input, 0, 0, input.getWidth(), input.getHeight(), matrix, true);
        if (!input.isRecycled()) {
            input.recycle();
        }
        return output;
    }

    /**
     * Places the bitmaps left to right and top-aligned, gap pixels apart, on a canvas as tall as
     * the tallest; it returns null for a null or empty list.
     */
    public static Bitmap joinHorizontal(final int gap, final List<Bitmap> bitmaps) {
        if (bitmaps == null || bitmaps.size() == 0) {
            return null;
        }
        final int count = bitmaps.size();
        int outWidth = 0;
        int outHeight = 0;
        for (int i = 0; i < count; ++i) {
            outWidth += bitmaps.get(i).getWidth() + gap;
            outHeight = Math.max(outHeight, bitmaps.get(i).getHeight());
        }
        // The loop added a gap after every bitmap, and removing one leaves gaps only between
        // neighbours; widths 100 and 120 with gap 10 give 110+130-10=230.
        outWidth -= gap;
        // RGB_565 has no alpha channel, so transparency in the inputs is lost.
        final Bitmap output = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.RGB_565);
        final Canvas canvas = new Canvas(output);
        int leftOffset = 0;
        for (int j = 0; j < count; ++j) {
            if (j > 0) {
                // The offset is the sum of earlier widths plus gaps, so the second bitmap starts
                // at 100+10=110 in the example above.
                leftOffset += bitmaps.get(j - 1).getWidth() + gap;
            }
            canvas.drawBitmap(bitmaps.get(j), leftOffset, 0.0f, null);
        }
        for (final Bitmap item : bitmaps) {
            if (!item.isRecycled()) {
                item.recycle();
            }
        }
        return output;
    }

    /**
     * Draws the border in place and returns the same bitmap, so the input must be mutable for the
     * Canvas; the 20-pixel stroke is centred on the edges, so about 10 pixels fall inside the
     * image.
     */
    public static Bitmap drawBorder(final Bitmap input, final int color) {
        final Canvas canvas = new Canvas(input);
        final Rect clipBounds = canvas.getClipBounds();
        final Paint paint = new Paint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(20.0f);
        canvas.drawRect(clipBounds, paint);
        canvas.save();
        return input;
    }

    /**
     * The largest power-of-two sample size that keeps the decoded image at least the requested
     * size in both directions; 1 for an image not larger than that.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        int halfHeight = options.outHeight / 2;
        int halfWidth = options.outWidth / 2;
        // For a 4000x3000 source and a 1000x750 request, the halves are 2000x1500: size 1 passes,
        // size 2 passes at exactly 1000x750, size 4 fails, and the result is 4.
        while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }
}
