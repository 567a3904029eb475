// Stand-in for android-gpuimage-plus's CGENativeLibrary: the native CGE filter engine, a renderer
// that cannot run here. It keeps the image-load callback the app registers; no filter is run, so
// the callback is never asked for an image.
package org.wysaid.nativePort;

import android.graphics.Bitmap;

public class CGENativeLibrary {

    private static LoadImageCallback loadImageCallback;
    private static Object callbackArg;

    private CGENativeLibrary() {
    }

    public static void setLoadImageCallback(LoadImageCallback callback, Object arg) {
        loadImageCallback = callback;
        callbackArg = arg;
    }

    /** How a blend image is laid over the video (CGEFFmpegNativeLibrary). */
    public enum TextureBlendMode {
        CGE_BLEND_MIX
    }

    /** Supplies the images a filter rule names, and gets each one back when it has been used. */
    public interface LoadImageCallback {

        Bitmap loadImage(String name, Object arg);

        void loadImageOK(Bitmap bmp, Object arg);
    }
}
