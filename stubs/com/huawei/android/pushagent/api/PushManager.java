// Stand-in for Huawei Push (PushAgent 2.x)'s PushManager: the push agent cannot run here, so every
// call does nothing (no token is ever delivered).
package com.huawei.android.pushagent.api;

import android.content.Context;

public class PushManager {

    private PushManager() {
    }

    public static void enableFeature(Context context, PushFeature feature, boolean enabled) {
    }

    public static void enableReceiveNormalMsg(Context context, boolean enabled) {
    }

    public static void enableReceiveNotifyMsg(Context context, boolean enabled) {
    }

    public static void requestToken(Context context) {
    }

    public enum PushFeature {
        LOCATION_BASED_MESSAGE
    }
}
