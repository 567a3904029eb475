package com.yixia.plugin.ui.a;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * A title-less dialog placed by gravity, with the given dim behind it; its orientation decides
 * which side fills the screen (VERTICLE: the width).
 */
public class BaseDialog extends Dialog {

    public enum Orientation {
        VERTICLE,
        HORIZONTAL
    }

    public BaseDialog(Context context, int gravity, float dimAmount, Orientation orientation) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(gravity);
            WindowManager.LayoutParams params = window.getAttributes();
            params.dimAmount = dimAmount;
            if (orientation == Orientation.VERTICLE) {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            window.setAttributes(params);
        }
    }
}
