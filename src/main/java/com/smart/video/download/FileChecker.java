package com.smart.video.download;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.CRC32;

import video.core.base.util.io.IoUtils;

/**
 * Checks on a downloaded file.
 */
final class FileChecker {

    private FileChecker() {
    }

    /** The CRC32 of the file's bytes; -1 when it cannot be read. */
    static long checksum(File file) {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            CRC32 crc = new CRC32();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                crc.update(buffer, 0, n);
            }
            return crc.getValue();
        } catch (IOException e) {
            return -1;
        } finally {
            IoUtils.closeQuietly(in);
        }
    }

    /** A file that exists and is not empty. */
    static boolean isValid(File file) {
        return file.isFile() && file.length() > 0;
    }
}
