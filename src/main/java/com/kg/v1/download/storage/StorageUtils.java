package com.kg.v1.download.storage;

import android.os.StatFs;

/**
 * Storage space.
 */
public final class StorageUtils {

    private StorageUtils() {
    }

    /** Bytes free to the app on the file system holding the path; 0 when it cannot be read. */
    public static long getAvailableSize(String path) {
        try {
            return new StatFs(path).getAvailableBytes();
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }
}
