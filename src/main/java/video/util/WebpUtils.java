/*
 * Checks once whether BitmapFactory can decode a small embedded WebP sample and stores the result
 * in SettingsStore under "webpSupport": 1 when it can and -1 when it cannot, with 0 or no entry
 * meaning not yet checked. initWebpSupport must run before isWebpSupported can report true, and it
 * probes only while nothing is stored, so the first result persists. isWebpSupported also requires
 * API 17 or later.
 */
package video.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import video.config.SettingsStore;

public class WebpUtils {
    /**
     * check if webp is supported when API Level >= 17
     */
    public static boolean isWebpSupported(Context context) {
        // Below API 17 this returns false even if 1 is stored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (SettingsStore.getInstance(context).getInt("webpSupport", 0) == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * init webp support
     *
     * @return 0 not run, 1 succeed, -1 failed
     */
    public static int initWebpSupport(Context context) {
        int result = 0;
        // Once 1 or -1 is stored, no probe runs and 0 is returned.
        if (SettingsStore.getInstance(context).getInt("webpSupport", 0) == 0) {
            boolean canDecode = canDecodeWebp();
            if (canDecode) {
                SettingsStore.getInstance(context).putInt("webpSupport", 1);
                result = 1;
            } else {
                SettingsStore.getInstance(context).putInt("webpSupport", -1);
                result = -1;
            }
        }
        return result;
    }

    private static boolean canDecodeWebp() {
        // This is a very tiny webp image
        byte[] bitmapData = {
                0x52, 0x49, 0x46, 0x46, 0x24, 0x00, 0x00, 0x00, 0x57, 0x45, 0x42, 0x50, 0x56, 0x50, 0x38,
                0x20, 0x18, 0x00, 0x00, 0x00, 0x30, 0x01, 0x00, (byte) 0x9d, 0x01, 0x2a, 0x01, 0x00, 0x01,
                0x00, 0x03, 0x00, 0x34, 0x25, (byte) 0xa4, 0x00, 0x03, 0x70, 0x00, (byte) 0xfe, (byte) 0xfb,
                (byte) 0x94, 0x00, 0x00
        };
        // A decode that returns null or throws counts as unsupported.
        boolean isWebpSupportable = false;
        try {
            Bitmap bitmap = BitmapFactory.decodeByteArray(bitmapData, 0, bitmapData.length);
            // bitmap is null when the decode fails
            if (bitmap != null) {
                isWebpSupportable = true;
                // The bitmap serves only as a probe, so its pixel memory is released straight
                // away.
                bitmap.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isWebpSupportable;
    }
}
