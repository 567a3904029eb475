package com.kg.v1.config;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.kg.v1.common.DeviceUtils2;

import java.util.HashMap;
import java.util.Map;

import video.perfection.com.commonbusiness.user.UserSession;
import yixia.lib.core.util.AppContext;

/**
 * The public parameters the app sends with its requests and hands to its web pages: the device,
 * the app version and the user.
 */
public final class ConfigSync {

    private static final ConfigSync INSTANCE = new ConfigSync();

    private ConfigSync() {
    }

    public static ConfigSync getInstance() {
        return INSTANCE;
    }

    /**
     * A new map each call, so callers may add their own parameters.
     */
    public Map<String, String> getPublicParams() {
        Context context = AppContext.getContext();
        Map<String, String> params = new HashMap<>();
        params.put("udid", DeviceUtils2.getUdid(context));
        params.put("deviceId", DeviceUtils2.getDeviceId(context));
        params.put("platform", "android");
        params.put("osVersion", Build.VERSION.RELEASE);
        params.put("model", Build.MODEL);
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            params.put("version", String.valueOf(info.versionName));
            params.put("versionCode", String.valueOf(info.versionCode));
        } catch (Exception e) {
            params.put("version", "");
        }
        params.put("userId", UserSession.getInstance().getUserId2());
        return params;
    }
}
