package video.image.span;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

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

    /** A live-stream address: an HLS playlist (.m3u8), RTMP or RTSP. */
    public static boolean isStreamUri(String uri) {
        if (uri == null) {
            return false;
        }
        String lower = uri.toLowerCase(java.util.Locale.US);
        return lower.startsWith("rtmp://") || lower.startsWith("rtsp://") || lower.contains(".m3u8");
    }

    /** A size in bytes as B, KB, MB or GB with one decimal, e.g. 1572864 → 1.5MB. */
    public static String formatFileSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB"};
        double value = size;
        int unit = -1;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(java.util.Locale.US, "%.1f%s", value, units[unit]);
    }

    /** A title for display: trimmed, line breaks as spaces, null as empty. */
    public static String formatText(String text) {
        return text == null ? "" : text.replace('\r', ' ').replace('\n', ' ').trim();
    }

    /** Null as empty. */
    public static String safeString(String text) {
        return text == null ? "" : text;
    }

    /**
     * The text to show for a value that may be missing: "" for null.
     */
    public static String format(String text) {
        return text == null ? "" : text;
    }

    /** True for null or "". */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /** The number the text holds, or defaultValue when it holds none. */
    public static Double parseDouble(String text, double defaultValue) {
        try {
            return Double.valueOf(text.trim());
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    /**
     * Puts the text on the system clipboard.
     */
    public static void copyText(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
        }
    }

    /** The contact a user leaves with feedback, Base64 (UTF-8) for sending; null as empty. */
    public static String encodeContact(String contact) {
        return contact == null ? "" : android.util.Base64.encodeToString(
                contact.getBytes(java.nio.charset.Charset.forName("UTF-8")), android.util.Base64.NO_WRAP);
    }

    /**
     * The text with its last occurrence of clickable drawn in the colour resource and, when
     * tapped, calling the listener.
     */
    public static CharSequence buildClickableText(final Context context, String text, String clickable,
                                                  final int colorRes, final OnTextClickListener listener) {
        SpannableString spannable = new SpannableString(text);
        int start = text.lastIndexOf(clickable);
        if (start >= 0) {
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    listener.onTextClick();
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(ContextCompat.getColor(context, colorRes));
                    ds.setUnderlineText(false);
                }
            }, start, start + clickable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /** Called when the clickable part of a text is tapped. */
    public interface OnTextClickListener {
        void onTextClick();
    }
}
