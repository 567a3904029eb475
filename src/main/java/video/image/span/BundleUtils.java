/*
 * Reads intent extras and bundle values, turning a null intent or bundle, or any RuntimeException
 * thrown while reading, into null or the caller's default. It also broadcasts a media-scanner
 * request for a file path. The getters keep no state and can be called in any order.
 */
package video.image.span;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.Serializable;

/**
 * Intent extras read without throwing on a missing or broken bundle.
 */
public final class BundleUtils {

    private BundleUtils() {
    }

    public static Serializable getObjectExtra(Intent intent, String key) {
        try {
            // A RuntimeException from reading the extras is returned as null, the same result a
            // missing key gives.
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

    public static int getIntExtra(Intent intent, String key, int defValue) {
        try {
            return intent != null ? intent.getIntExtra(key, defValue) : defValue;
        } catch (RuntimeException e) {
            return defValue;
        }
    }

    public static String getStringExtra(Intent intent, String key) {
        try {
            return intent != null ? intent.getStringExtra(key) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static Bundle getBundleExtra(Intent intent, String key) {
        try {
            return intent != null ? intent.getBundleExtra(key) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static String getString(Bundle bundle, String key) {
        // Delegates with a null default, so a missing key and a null bundle both give null.
        return getString(bundle, key, null);
    }

    public static String getString(Bundle bundle, String key, String defValue) {
        try {
            // Bundle.getString also returns the default when the key is absent or mapped to null.
            return bundle != null ? bundle.getString(key, defValue) : defValue;
        } catch (RuntimeException e) {
            return defValue;
        }
    }

    public static boolean getBoolean(Bundle bundle, String key, boolean defValue) {
        try {
            return bundle != null ? bundle.getBoolean(key, defValue) : defValue;
        } catch (RuntimeException e) {
            return defValue;
        }
    }

    /** Asks the media scanner to add the file (a saved video) to the gallery. */
    public static void scanMediaFile(Context context, String path) {
        // Unlike the getters, nothing is caught here, so a null context or path throws.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
    }
}
