package tv.yixia.base.util;

import video.base.common.core.util.Md5Util;

/**
 * Hex digests of strings.
 */
public class HashUtils {

    /**
     * The MD5 of the UTF-8 bytes of {@code text} as 32 lower-case hex digits.
     */
    public static String hash(String text) {
        return Md5Util.md5(text);
    }
}
