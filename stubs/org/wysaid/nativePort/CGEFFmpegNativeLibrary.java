// Stand-in for android-gpuimage-plus's CGEFFmpegNativeLibrary: the native encoder that writes a
// video again through a CGE filter rule, a renderer that cannot run here. Nothing is decoded,
// filtered or drawn: the output is a plain copy of the input, and the call reports success when
// the copy was written.
package org.wysaid.nativePort;

import android.graphics.Bitmap;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CGEFFmpegNativeLibrary {

    private CGEFFmpegNativeLibrary() {
    }

    public static boolean generateVideoWithFilter(String outputFilename, String inputFilename, String filterConfig,
                                                  float filterIntensity, Bitmap blendImage,
                                                  CGENativeLibrary.TextureBlendMode blendMode,
                                                  float blendIntensity, boolean mute) {
        try (InputStream in = new FileInputStream(inputFilename);
             OutputStream out = new FileOutputStream(outputFilename)) {
            byte[] buffer = new byte[64 * 1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
