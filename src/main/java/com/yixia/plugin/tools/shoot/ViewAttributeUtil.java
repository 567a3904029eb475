/*
 * Applies a resource id to a view according to an attribute-type key: an image or background for
 * SRC_ATTR, and a text color for TEXT_COLOR_ATTR. The dialog and enable methods have empty bodies,
 * and isEnabled always returns true.
 */
package com.yixia.plugin.tools.shoot;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewAttributeUtil {
    public static final String SRC_ATTR = "ATTR_SRC";
    public static final String TEXT_COLOR_ATTR = "ATTR_TEXT_COLOR";

    public static void applyDialogStyle(Dialog dialog, int id, boolean isTop) {

    }

    public static boolean isEnabled() {
        return true;
    }

    public static void applyAttribute(View view, String attrType, int id, boolean isTop) {
        // A null or empty type returns here, and a type matching neither case falls through the
        // switch and does nothing.
        if(TextUtils.isEmpty(attrType)) return;
        switch (attrType){
            case SRC_ATTR:
                // Views that are not ImageViews get the resource as their background instead.
                if(view instanceof ImageView){
                    ((ImageView)view).setImageResource(id);
                }else{
                    view.setBackgroundResource(id);
                }
                break;
            case TEXT_COLOR_ATTR:
                if(view instanceof TextView){
                    ((TextView)view).setTextColor(id);
                }
                break;
        }
    }

    public static void setViewEnabled(View view, boolean isEnable) {

    }
}
