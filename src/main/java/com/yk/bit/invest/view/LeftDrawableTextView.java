/*
 * Draws the left compound drawable and the text centred together as one block. Before the normal
 * drawing it shifts the canvas right by half the unused width, and afterwards it restores the
 * canvas.
 */
package com.yk.bit.invest.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 左边带有drawable且居中的textView
 **/
@SuppressLint("AppCompatCustomView")
public class LeftDrawableTextView extends TextView {


    public LeftDrawableTextView(Context context) {
        super(context);
    }

    public LeftDrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    @Override
    public void onDraw(Canvas canvas) {

        Drawable drawableLeft = getCompoundDrawables()[0];

        if (drawableLeft != null) {
            int textWidth = (int) getPaint().measureText(getText().toString().trim());
            int drawablePadding = getCompoundDrawablePadding();
            int drawableWidth = drawableLeft.getIntrinsicWidth();
            // Body width is drawable width plus padding plus trimmed text width. For example, a
            // view of 300 with a drawable of 40, padding of 10 and text of 150 gives a shift of
            // (300-200)/2 = 50.
            int bodyWidth = drawableWidth + drawablePadding + textWidth;
            canvas.save();
            canvas.translate((getWidth() - bodyWidth) / 2, 0);
        }

        super.onDraw(canvas);

        // Restore only when save ran above, so saves and restores stay paired.
        if (drawableLeft != null) {
            canvas.restore();
        }
    }

}
