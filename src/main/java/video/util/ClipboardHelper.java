package video.util;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import java.util.List;

/**
 * Wraps the system clipboard; every method reads or replaces the primary clip only.
 */
public class ClipboardHelper {
    public static final String TAG = ClipboardHelper.class
            .getSimpleName();

    private static ClipboardHelper instance;

    private Context context;
    private ClipboardManager clipboardManager;

    private final static int DEFAULT_CODE = 100;
    private static final String PERSON_MIME_TYPE = "vnd.android.cursor.dir/person";

    private ClipboardHelper(Context context) {
        this.context = context;
        this.clipboardManager = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
    }

    /**
     * use this method to get an instance of ClipboardHelper
     */
    public static ClipboardHelper getInstance(Context context) {
        // The first context passed wins; later calls return the same instance and ignore their
        // argument.
        if (instance == null) {
            synchronized (ClipboardHelper.class) {
                if (instance == null) {
                    instance = new ClipboardHelper(context);
                }
            }
        }
        return instance;
    }

    /**
     * Returns true if there is currently a primary clip on the clipboard.
     *
     * @return if there is currently a primary clip on the clipboard
     */
    public boolean hasClip() {
        // Any Throwable from the clipboard service is reported as "no clip", so callers never see
        // it.
        try {
            return clipboardManager != null && clipboardManager.hasPrimaryClip();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * get plain string of primary clip
     */
    public String getPrimaryText() {
        String text = null;
        if (hasClip()) {
            try {
                ClipData clipData = clipboardManager == null ? null : clipboardManager.getPrimaryClip();
                ClipDescription description = clipboardManager == null ? null : clipboardManager.getPrimaryClipDescription();
                // Text is returned only for clips declared text/plain; other types, a missing
                // first item or a missing text all give null.
                if (clipData != null && description != null && description.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                    text = clipData.getItemAt(0) == null ? null : (clipData.getItemAt(0).getText() == null ? null : clipData.getItemAt(0).getText().toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return text;
    }

    /**
     * get string of first clip
     */
    public String getFirstText(Context context) {
        return getTextAt(context, 0);
    }

    /**
     * get string of clip at specified index
     */
    public String getTextAt(Context context, int index) {
        String text = null;
        if (hasClip()) {
            ClipData clipData = clipboardManager.getPrimaryClip();
            // An index at or past the item count gives null; coerceToText also turns URI or intent
            // items into text.
            if (clipData != null && clipData.getItemCount() > index) {
                text = clipData.getItemAt(index).coerceToText(context).toString();
            }
        }
        return text;
    }

    /**
     * set plain string to clipboard
     */
    public void setPlainText(String label, String text) {
        ClipData clipData = ClipData.newPlainText(label, text);
        clipboardManager.setPrimaryClip(clipData);
    }

    /**
     * set html string to clipboard
     * Minimum API Level required: 16
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void setHtmlText(String label, String htmlText, String plainText) {
        ClipData clipData = ClipData.newHtmlText(label, htmlText, plainText);
        clipboardManager.setPrimaryClip(clipData);
    }

    /**
     * set Intent to clipboard
     */
    public void setIntent(String label, Intent intent) {
        ClipData clipData = ClipData.newIntent(label, intent);
        clipboardManager.setPrimaryClip(clipData);
    }

    /**
     * set uri to clipboard
     *
     * @param resolver the resolver to use to get MIME type of URI.
     * @param label    User visible label describing the URI.
     * @param uri      the URI
     */
    public void setUri(ContentResolver resolver, String label, Uri uri) {
        ClipData clipData = ClipData.newUri(resolver, label, uri);
        clipboardManager.setPrimaryClip(clipData);
    }

    /**
     * set items to clipboard
     */
    public void setItems(String label, String mimeType, List<ClipData.Item> items) {
        // A null list is rejected here; an empty list throws from items.get(0) below. The first
        // item seeds the clip and the rest are appended in list order.
        if (items == null) {
            throw new NullPointerException("items is null");
        }
        int size = items.size();
        ClipData clipData = new ClipData(label, new String[]{mimeType}, items.get(0));
        for (int i = 1; i < size; i++) {
            clipData.addItem(items.get(i));
        }
        clipboardManager.setPrimaryClip(clipData);
    }

    /**
     * returns : the first item of the primary clip coerced to text, or null if there is no clip.
     */
    public CharSequence getCoercedText() {
        // Unlike getPrimaryText, this accepts any MIME type and coerces the first item.
        return hasClip() ? clipboardManager.getPrimaryClip().getItemAt(0).coerceToText(context) : null;
    }

    /**
     * returns : the first item of the primary clip coerced to styled text, or null if there is no clip.
     * Minimum API Level required: 16
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public CharSequence getStyledText() {
        return hasClip() ? clipboardManager.getPrimaryClip().getItemAt(0).coerceToStyledText(context) : null;
    }

    /**
     * returns : the first item of the primary clip coerced to HTML text, or null if there is no clip.
     * Minimum API Level required: 16
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public CharSequence getHtmlText() {
        return hasClip() ? clipboardManager.getPrimaryClip().getItemAt(0).coerceToHtmlText(context) : null;
    }

    /**
     * get primary clip mime type, or null if there is no clip
     */
    public String getPrimaryMimeType() {
        // Only the first declared MIME type is reported.
        return hasClip() ? clipboardManager.getPrimaryClipDescription().getMimeType(0) : null;
    }

    /**
     * Returns the MIME type for the ClipData.
     */
    public String getClipMimeType(ClipData clipData) {
        return clipData.getDescription().getMimeType(0);
    }

    public String getDescriptionMimeType(ClipDescription description) {
        return description.getMimeType(0);
    }

    /**
     * Clear the clipboard
     */
    public void clearClip() {
        // If the platform rejects a null clip, the clipboard is overwritten with empty plain text
        // instead; a second failure is ignored and the old clip stays.
        try {
            clipboardManager.setPrimaryClip(null);
        } catch (Exception e) {
            try {
                setPlainText(null, "");
            } catch (Exception e2) {
                ;
            }
        }
    }
}
