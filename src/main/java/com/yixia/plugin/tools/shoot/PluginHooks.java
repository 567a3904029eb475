package com.yixia.plugin.tools.shoot;

import android.content.Context;

import c.z;

/**
 * Both hooks have empty bodies, so calling them has no effect.
 */
public class PluginHooks {

    public static void onPluginCreate(Context context) {

    }

    public static void handlePluginEvent(z.a_2 event) {

    }
}
