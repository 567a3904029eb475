package com.kg.v1.common;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

import tv.yixia.base.util.AppInfo;

import yixia.lib.core.util.AppContext;

/**
 * Device and file helpers; ids of this device and installation.
 */
public final class DeviceUtils2 {

    private static final String KEY_UDID = "kg_device_udid";
    private static final String KEY_UUID_BACKUP = "engineer_mode_back_up_uuid";

    private DeviceUtils2() {
    }

    /** Whether the device is a tablet: its smaller screen side is at least 600dp. */
    public static boolean isPad() {
        return AppContext.getContext().getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /**
     * Whether short videos can be made on this device: editing and encoding them needs the media
     * muxer and codec surface input of API 18.
     */
    public static boolean isUgcEnabled() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    /** The file path a file or media content URI points at, or null. */
    public static String getFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(0);
                }
            } catch (RuntimeException e) {
                return null;
            }
        }
        return null;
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

    /**
     * Gives this installation a new random id (engineer mode); the original id is kept the first
     * time, for {@link #revertUuid}.
     */
    public static void resetUuid(Context context) {
        if (TextUtils.isEmpty(PreferenceManager.getInstance().getString(KEY_UUID_BACKUP, ""))) {
            PreferenceManager.getInstance().putString(KEY_UUID_BACKUP, getUdid(context));
        }
        PreferenceManager.getInstance().putString(KEY_UDID, UUID.randomUUID().toString().replace("-", ""));
    }

    /**
     * Gives this installation its original id back, when it was reset.
     */
    public static void revertUuid(Context context) {
        String original = PreferenceManager.getInstance().getString(KEY_UUID_BACKUP, "");
        if (!TextUtils.isEmpty(original)) {
            PreferenceManager.getInstance().putString(KEY_UDID, original);
        }
    }

    /**
     * This app's version code ({@link AppInfo}).
     */
    public static int getVersionCode(Context context) {
        return AppInfo.getVersionCode(context);
    }

    /**
     * This app's version name ({@link AppInfo}); "" when it has none.
     */
    public static String getVersionName(Context context) {
        String name = AppInfo.getVersionName(context);
        return name == null ? "" : name;
    }
}
