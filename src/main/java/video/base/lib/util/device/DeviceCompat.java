package video.base.lib.util.device;

import android.content.Intent;

import yixia.lib.core.util.AppContext;

/**
 * Device differences the app works around.
 */
public class DeviceCompat {

    /**
     * Whether some app on the device answers the system crop action.
     */
    public static boolean supportsSystemCrop() {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setType("image/*");
        return !AppContext.getContext().getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }
}
