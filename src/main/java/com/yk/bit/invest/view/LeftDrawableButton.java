/*
 * Draws a button whose left drawable and text sit centred together as one block: before the normal
 * drawing it shifts the canvas right by half the spare width, then undoes the shift.
 */
package com.yk.bit.invest.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 左边带有drawable且居中的button, like LeftDrawableTextView: with left|center_vertical gravity,
 * the left drawable and the text are drawn centred together.
 **/
@SuppressLint("AppCompatCustomView")
public class LeftDrawableButton extends Button {

    public LeftDrawableButton(Context context) {
        super(context);
    }

    public LeftDrawableButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawableLeft = getCompoundDrawables()[0];
        if (drawableLeft != null) {
            int textWidth = (int) getPaint().measureText(getText().toString().trim());
            int bodyWidth = drawableLeft.getIntrinsicWidth() + getCompoundDrawablePadding() + textWidth;
            canvas.save();
            // For example, width 300, paddings 20 and 20, and body 100 give a shift of (300 - 40 -
            // 100) / 2 = 80 pixels.
            canvas.translate((getWidth() - getPaddingLeft() - getPaddingRight() - bodyWidth) / 2, 0);
        }
        super.onDraw(canvas);
        // Restores only when save was called above, so each save is paired with one restore.
        if (drawableLeft != null) {
            canvas.restore();
        }
    }
}
