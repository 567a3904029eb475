/*
 * Answers questions about the screen, memory, OS, model and app version through static calls. Each
 * call reads the system or the application context afresh.
 */
package com.kg.v1.device;

import android.content.Context;
import android.os.Build;

import com.bumptech.glide.load.DecodeFormat;

import tv.yixia.base.util.AppInfo;

import video.util.ViewUtils;
import yixia.lib.core.util.AppContext;

/**
 * Facts about this device and app build.
 */
public final class DeviceInfo {

    private DeviceInfo() {
    }

    public static int getScreenWidth() {
        return ViewUtils.getScreenWidth(AppContext.getContext());
    }

    public static int getScreenHeight() {
        return ViewUtils.getScreenHeight(AppContext.getContext());
    }

    /**
     * Low-memory devices decode images in RGB_565.
     */
    public static DecodeFormat getImageConfig() {
        // The threshold is 64 MiB of heap, 67,108,864 bytes. Below it, images use RGB_565 at 2
        // bytes per pixel instead of ARGB_8888 at 4.
        return Runtime.getRuntime().maxMemory() < 64L * 1024 * 1024 ? DecodeFormat.PREFER_RGB_565 : DecodeFormat.PREFER_ARGB_8888;
    }

    public static String getUserAgent(Context context) {
        // This is the JVM's http.agent property, or "unknown" when it is not set.
        return System.getProperty("http.agent", "unknown");
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getVersionTag(Context context) {
        // The tag is the version name with a prefix; for example, version name "1.2" gives
        // "app_version/1.2".
        return "app_version/" + AppInfo.getVersionName(context);
    }

    public static String getPlatformTag(Context context) {
        return "platform/android";
    }

    /** The app's version name ({@link AppInfo}). */
    public static String getClientVersion() {
        // This is the same version name that getVersionTag prefixes.
        return AppInfo.getVersionName(AppContext.getContext());
    }

    public static String getModel() {
        return Build.MODEL;
    }
}
