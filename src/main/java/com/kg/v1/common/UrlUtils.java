package com.kg.v1.common;

import android.content.Context;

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
}
