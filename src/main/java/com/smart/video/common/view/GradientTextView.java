/*
 * Keeps a start and an end colour. On each colour change or size change it rebuilds a horizontal
 * LinearGradient shader spanning the view's width, then redraws.
 */
package com.smart.video.common.view;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A TextView whose text is drawn in a left-to-right gradient from the start colour to the end
 * colour.
 */
public class GradientTextView extends AppCompatTextView {

    private int startColor;
    private int endColor;

    public GradientTextView(Context context) {
        super(context);
        // Both colours start as the current text colour, so the text looks plain until a colour is
        // set.
        startColor = endColor = getCurrentTextColor();
    }

    public GradientTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        startColor = endColor = getCurrentTextColor();
    }

    public void setStartColor(int startColor) {
        this.startColor = startColor;
        updateShader();
    }

    public void setEndColor(int endColor) {
        this.endColor = endColor;
        updateShader();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateShader();
    }

    private void updateShader() {
        // Math.max keeps the gradient at least 1px long while the width is still 0 before layout.
        // onSizeChanged rebuilds it at the real width, and CLAMP fills any area past the ends with
        // the end colours.
        getPaint().setShader(new LinearGradient(0, 0, Math.max(getWidth(), 1), 0,
                startColor, endColor, Shader.TileMode.CLAMP));
        invalidate();
    }
}
