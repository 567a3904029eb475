/*
 * Looks up colors, drawables and strings through the application context, so callers need no
 * Context of their own.
 */
package com.kg.v1.common;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import yixia.lib.core.util.AppContext;

/**
 * Resources read through the application context.
 */
public final class ResourceUtils {

    private ResourceUtils() {
    }

    /**
     * ContextCompat reads the color on API levels where Context itself has no getColor(int).
     */
    public static int getColor(int colorRes) {
        return ContextCompat.getColor(AppContext.getContext(), colorRes);
    }

    public static Drawable getDrawable(int drawableRes) {
        return ContextCompat.getDrawable(AppContext.getContext(), drawableRes);
    }

    public static String getString(int stringRes) {
        return AppContext.getContext().getString(stringRes);
    }
}
