package com.kg.v1.common;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Ids of this device and installation.
 */
public final class DeviceUtils2 {

    private static final String KEY_UDID = "kg_device_udid";

    private DeviceUtils2() {
    }

    /**
     * The device's Android id (the same for every app of the user on this device).
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * The id of this installation: made once and kept in the preferences.
     */
    public static String getUdid(Context context) {
        String udid = PreferenceManager.getInstance().getString(KEY_UDID, "");
        if (TextUtils.isEmpty(udid)) {
            udid = UUID.randomUUID().toString().replace("-", "");
            PreferenceManager.getInstance().putString(KEY_UDID, udid);
        }
        return udid;
    }
}
