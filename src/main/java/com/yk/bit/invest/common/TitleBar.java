/*
 * Configures a title bar inside a layout. The setters only record visibility flags, texts and
 * click listeners, and each returns this so calls can be chained. The views are untouched until
 * bind() looks up the six child views by id and applies every setting in one pass. The root view
 * is held through a WeakReference, so this helper does not keep it alive. Setter calls made after
 * bind() take effect only when bind() runs again.
 */
package com.yk.bit.invest.common;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yk.bit.walletcomponent.R;

import java.lang.ref.WeakReference;

/**
 * T is the root view's type. The layout must contain tv_left, tv_middle, tv_right, iv_left,
 * iv_right and iv_special_left, because bind() uses all six.
 */
public class TitleBar<T extends View> {
    private WeakReference<T> viewRef;
    private boolean leftIconVisible;

    private boolean specialLeftIconVisible;

    private boolean rightIconVisible;

    private View.OnClickListener leftIconListener;
    private View.OnClickListener specialLeftListener;

    private View.OnClickListener rightIconListener;

    private boolean leftTextVisible;

    private View.OnClickListener leftTextListener;

    private boolean rightTextVisible;

    private View.OnClickListener rightTextListener;

    private boolean middleTextVisible;

    /**
     * leftTextValue has no default, while the middle and right texts start empty.
     */
    private CharSequence leftTextValue;
    private String middleTextValue = "";
    private String rightTextValue = "";

    /**
     * The view fields are filled only by bind(). Before bind() they are null.
     */
    private TextView leftText;

    private TextView middleText;

    private TextView rightText;

    private ImageView leftIcon;
    private ImageView rightIcon;
    private ImageView specialLeftIcon;

    /**
     * Accepts any Object and casts it to T. The argument must be the title bar's root view.
     */
    public TitleBar(Object view) {
        this.viewRef = new WeakReference<>((T) view);
    }

    public boolean isLeftTextVisible() {
        return leftTextVisible;
    }

    /**
     * Like the other setters, this only records the value and returns this for chaining. The view
     * changes on the next bind().
     */
    public TitleBar setLeftTextVisible(boolean visible) {
        this.leftTextVisible = visible;
        return this;
    }

    public boolean isLeftIconVisible() {
        return leftIconVisible;
    }

    public TitleBar setLeftIconVisible(boolean visible) {
        this.leftIconVisible = visible;
        return this;
    }

    public TitleBar setSpecialLeftIconVisible(boolean visible) {
        this.specialLeftIconVisible = visible;
        return this;
    }

    public boolean isSpecialLeftIconVisible() {
        return specialLeftIconVisible;
    }

    public boolean isRightTextVisible() {
        return rightTextVisible;
    }

    public TitleBar setRightTextVisible(boolean visible) {
        this.rightTextVisible = visible;
        return this;
    }
    public boolean isRightIconVisible() {
        return rightIconVisible;
    }

    public TitleBar setRightIconVisible(boolean visible) {
        this.rightIconVisible = visible;
        return this;
    }

    public boolean isMiddleTextVisible() {
        return middleTextVisible;
    }

    public TitleBar setMiddleTextVisible(boolean visible) {
        this.middleTextVisible = visible;
        return this;
    }

    public TitleBar setLeftTextContent(CharSequence content) {
        this.leftTextValue = content;
        return this;
    }

    public TitleBar setRightTextContent(String content) {
        this.rightTextValue = content;
        return this;
    }

    public TitleBar setMiddleTextContent(String content) {
        this.middleTextValue = content;
        return this;
    }

    public TitleBar setLeftTextListener(View.OnClickListener listener) {
        this.leftTextListener = listener;
        return this;
    }

    public TitleBar setRightTextListener(View.OnClickListener listener) {
        this.rightTextListener = listener;
        return this;
    }

    public TitleBar setLeftIconListener(View.OnClickListener listener) {
        this.leftIconListener = listener;
        return this;
    }

    public TitleBar setSpecialLeftListener(View.OnClickListener listener) {
        this.specialLeftListener = listener;
        return this;
    }

    public TitleBar setRightIconListener(View.OnClickListener listener) {
        this.rightIconListener = listener;
        return this;
    }

    /**
     * Looks the views up again on every call, so bind() can be called again after settings change
     * and applies the current values each time.
     */
    public void bind() {
        leftText = viewRef.get().findViewById(R.id.tv_left);
        middleText = viewRef.get().findViewById(R.id.tv_middle);
        rightText = viewRef.get().findViewById(R.id.tv_right);
        leftIcon = viewRef.get().findViewById(R.id.iv_left);
        rightIcon = viewRef.get().findViewById(R.id.iv_right);
        specialLeftIcon = viewRef.get().findViewById(R.id.iv_special_left);

        // Hidden elements use GONE rather than INVISIBLE, so they give up their space in the
        // layout.
        if (leftTextVisible) {
            leftText.setVisibility(View.VISIBLE);
        } else {
            leftText.setVisibility(View.GONE);
        }
        if (middleTextVisible) {
            middleText.setVisibility(View.VISIBLE);
        } else {
            middleText.setVisibility(View.GONE);
        }

        if (rightTextVisible) {
            rightText.setVisibility(View.VISIBLE);
        } else {
            rightText.setVisibility(View.GONE);
        }

        if (rightIconVisible) {
            rightIcon.setVisibility(View.VISIBLE);
        } else {
            rightIcon.setVisibility(View.GONE);
        }
        if (leftIconVisible) {
            leftIcon.setVisibility(View.VISIBLE);
        } else {
            leftIcon.setVisibility(View.GONE);
        }
        if (specialLeftIconVisible) {
            specialLeftIcon.setVisibility(View.VISIBLE);
        } else {
            specialLeftIcon.setVisibility(View.GONE);
        }

        // Both side icons are tinted black on every bind, whatever image they hold. The special
        // left icon is not tinted.
        rightIcon.setColorFilter(Color.BLACK);
        leftIcon.setColorFilter(Color.BLACK);
        // A listener that was never set is null here, and passing null removes any click listener
        // the view had before.
        leftIcon.setOnClickListener(leftIconListener);
        leftText.setOnClickListener(leftTextListener);
        rightIcon.setOnClickListener(rightIconListener);
        rightText.setOnClickListener(rightTextListener);
        specialLeftIcon.setOnClickListener(specialLeftListener);
        // Texts are applied after visibility, so a hidden TextView still receives its value and
        // shows it if a later bind makes it visible.
        leftText.setText(leftTextValue);
        middleText.setText(middleTextValue);
        rightText.setText(rightTextValue);
    }
}
