package video.base.core.util.file;

import java.io.File;

/**
 * Sizes of files and folders on disk.
 */
public final class FileSizeUtils {

    private FileSizeUtils() {
    }

    /**
     * The bytes of a file, or of everything in a folder and its subfolders; 0 when it is missing.
     */
    public static long getSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getSize(child);
            }
        }
        return size;
    }
}
