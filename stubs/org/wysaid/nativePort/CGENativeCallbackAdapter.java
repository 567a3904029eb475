// Stand-in for android-gpuimage-plus's CGENativeCallbackAdapter: an empty LoadImageCallback for
// callers to override (loads nothing, keeps nothing).
package org.wysaid.nativePort;

import android.graphics.Bitmap;

public class CGENativeCallbackAdapter implements CGENativeLibrary.LoadImageCallback {

    @Override
    public Bitmap loadImage(String name, Object arg) {
        return null;
    }

    @Override
    public void loadImageOK(Bitmap bmp, Object arg) {
    }
}
