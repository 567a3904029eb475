package com.lab.ugcmodule.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;

/**
 * Bitmap helpers of the editor.
 */
public class ImageUtils {

    private ImageUtils() {
    }

    /**
     * A copy of the thumbnail with its label written on a dark band along the bottom.
     */
    public static Bitmap createStyledBitmap(Bitmap source, String label) {
        Bitmap styled = source.copy(Bitmap.Config.ARGB_8888, true);
        if (TextUtils.isEmpty(label)) {
            return styled;
        }
        Canvas canvas = new Canvas(styled);
        int band = Math.max(1, styled.getHeight() / 4);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0x80000000);
        canvas.drawRect(0, styled.getHeight() - band, styled.getWidth(), styled.getHeight(), paint);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(band * 0.6f);
        canvas.drawText(label, styled.getWidth() / 2f, styled.getHeight() - band * 0.3f, paint);
        return styled;
    }
}
