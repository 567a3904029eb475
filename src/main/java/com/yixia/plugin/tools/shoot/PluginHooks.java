/*
 * Declares two static hooks, one taking a Context and one taking an OkHttpClient.Builder; both
 * bodies are empty, so calls return without effect.
 */
package com.yixia.plugin.tools.shoot;

import android.content.Context;

import okhttp3.OkHttpClient;

public class PluginHooks {

    public static void onPluginCreate(Context context) {

    }

    public static void handlePluginEvent(OkHttpClient.Builder event) {

    }
}
