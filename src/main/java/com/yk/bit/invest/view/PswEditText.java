package com.yk.bit.invest.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Field for the six-digit funds password (length and digits are set by its layout). The text is
 * masked unless setShowPassword(true) is called.
 */
@SuppressLint("AppCompatCustomView")
public class PswEditText extends EditText {

    public PswEditText(Context context) {
        this(context, null);
    }

    public PswEditText(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.editTextStyle);
        setShowPassword(false);
    }

    public void setShowPassword(boolean show) {
        setTransformationMethod(show ? null : PasswordTransformationMethod.getInstance());
    }
}
