package video.image.span;

import android.content.Intent;

import java.io.Serializable;

/**
 * Intent extras read without throwing on a missing or broken bundle.
 */
public final class BundleUtils {

    private BundleUtils() {
    }

    public static Serializable getObjectExtra(Intent intent, String key) {
        try {
            return intent != null ? intent.getSerializableExtra(key) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static boolean getBooleanExtra(Intent intent, String key, boolean defValue) {
        try {
            return intent != null ? intent.getBooleanExtra(key, defValue) : defValue;
        } catch (RuntimeException e) {
            return defValue;
        }
    }
}
