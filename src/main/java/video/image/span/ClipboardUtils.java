package video.image.span;

/**
 * Text helpers.
 */
public final class ClipboardUtils {

    private ClipboardUtils() {
    }

    /**
     * The text with every character OkHttp refuses in a header value (controls other than tab,
     * and anything beyond ASCII) left out.
     */
    public static String sanitize(String text) {
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\t' || (c > '\u001f' && c < '\u007f')) {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * The text to show for a value that may be missing: "" for null.
     */
    public static String format(String text) {
        return text == null ? "" : text;
    }
}
