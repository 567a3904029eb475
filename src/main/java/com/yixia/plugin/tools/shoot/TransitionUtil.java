/*
 * Turns off the pending activity transition animation, but only when the device model equals
 * "m1+note"; on that device the context must be an Activity.
 */
package com.yixia.plugin.tools.shoot;

import android.app.Activity;
import android.content.Context;

import com.kg.v1.device.DeviceInfo;

public class TransitionUtil {

    public static void disableOverrideTransition(Context context) {

        if (DeviceInfo.getModel().equals("m1+note")) {
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }
}
