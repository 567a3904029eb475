package com.kg.v1.common;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Where the app keeps downloaded files.
 */
public final class UrlUtils {

    private UrlUtils() {
    }

    /**
     * The user's avatar as downloaded from a third-party account, in the app's files.
     */
    public static File getAvatarFile(Context context) {
        return new File(context.getFilesDir(), "avatar.jpg");
    }

    /**
     * Where a video saved to the gallery goes: the camera folder of DCIM, named name.mp4.
     */
    public static String getDcimVideoPath(String name) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, name + ".mp4").getAbsolutePath();
    }
}
