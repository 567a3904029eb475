package com.kg.v1.download.storage;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

import yixia.lib.core.util.AppContext;

/**
 * Free space checks before downloads.
 */
public final class StorageUtils {

    /** Below this many free bytes the storage counts as full. */
    public static final long MIN_FREE_BYTES = 50L * 1024 * 1024;

    private StorageUtils() {
    }

    /** Free bytes on the file system holding the path; 0 when it cannot be read. */
    public static long getAvailableSize(String path) {
        try {
            StatFs stat = new StatFs(path);
            return stat.getAvailableBytes();
        } catch (RuntimeException e) {
            File file = new File(path);
            return file.exists() ? file.getUsableSpace() : 0;
        }
    }

    /** Whether the storage downloads go to (external if mounted, else internal) is full. */
    public static boolean isSdFull() {
        File dir = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? Environment.getExternalStorageDirectory() : AppContext.getContext().getFilesDir();
        return getAvailableSize(dir.getAbsolutePath()) < MIN_FREE_BYTES;
    }
}
