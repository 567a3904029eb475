/*
 * Produces MD5 digests as lower-case hex, either of a file read in chunks or of a string's UTF-8
 * bytes. Both paths share toHex, which turns the 16 digest bytes into 32 characters.
 */
package video.base.common.core.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import video.core.base.util.io.IoUtils;

/**
 * MD5 digests as lower-case hex.
 */
public final class Md5Util {

    private Md5Util() {
    }

    /** The file's MD5, or null when it cannot be read. */
    public static String getFileMd5(String path) {
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // The file is fed to the digest 8 KB at a time, so a large file is never held in
            // memory whole.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
            return toHex(digest.digest());
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        } finally {
            // The stream is closed whether hashing succeeded or failed.
            IoUtils.closeQuietly(in);
        }
    }

    /** The MD5 of the text's UTF-8 bytes. */
    public static String md5(String text) {
        try {
            return toHex(MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8"))));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform has to support MD5, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // High nibble first, then low; the & 0xf strips sign extension, so byte 0xff (-1)
            // becomes "ff", and 0x0a keeps its leading zero as "0a".
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
