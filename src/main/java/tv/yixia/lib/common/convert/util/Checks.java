/*
 * checkNotNull returns its argument unchanged, or throws NullPointerException with the given
 * message.
 */
package tv.yixia.lib.common.convert.util;

public final class Checks {

    private Checks() {
    }

    public static <T> T checkNotNull(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }
}
