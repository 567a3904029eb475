package com.yixia.plugin.tools.shoot;

import android.app.Activity;
import android.content.Context;

import yixia.lib.core.util.DeviceUtils;

public class TransitionUtil {

    public static void disableOverrideTransition(Context context) {

        // Exact, case-sensitive match on one device model; on that model the context must be an
        // Activity, or the cast throws.
        if (DeviceUtils.getModel().equals("m1+note")) {
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }
}
