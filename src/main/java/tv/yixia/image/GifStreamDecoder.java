package tv.yixia.image;

import android.support.annotation.af;
import android.util.Log;

import com.bumptech.glide.d.b.a.b_2;
import com.bumptech.glide.d.b.u;
import com.bumptech.glide.d.d.e.i;
import com.bumptech.glide.d.f;
import com.bumptech.glide.d.g;
import com.bumptech.glide.d.k;
import com.bumptech.glide.d.l;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import pl.droidsonroids.gif.e_2;

public class GifStreamDecoder implements l<InputStream, e_2> {
    private static final String TAG = "MyStreamGifDecoder";
    private final List<f> decoders;
    private final b_2 arrayPool;

    public GifStreamDecoder(List<f> decoders, b_2 arrayPool) {
        this.decoders = decoders;
        this.arrayPool = arrayPool;
    }

    @Override
    public boolean a(@af InputStream source, @af k options) throws IOException {
        // This decoder is used only when the option is present and explicitly false. An absent
        // option makes it decline the source.
        final Boolean disableAnimation = options.a(i.b);
        if (disableAnimation != null && !disableAnimation) {
            return g.a(decoders, source, arrayPool) == f.a_2.GIF;
        } else {
            return false;
        }
    }

    /**
     * Reads the whole stream into memory and ignores width and height. It returns null when
     * reading fails.
     */
    @Override
    public u<e_2> a(@af InputStream source, int width, int height, @af k options) throws IOException {
        byte[] data = readStream(source);
        if (data == null) {
            return null;
        } else {
            e_2 gifDrawable = new e_2(data);
            return new GifResource(gifDrawable);
        }
    }

    /**
     * Copies the stream in 16 KB chunks until read returns -1. The stream is not closed here.
     */
    private static byte[] readStream(InputStream is) {
        // 16k 一次
        int size = 1024 * 16;
        ByteArrayOutputStream os = new ByteArrayOutputStream(size);
        try {
            byte[] buffer = new byte[size];
            int count = 0;
            while ((count = is.read(buffer)) != -1) {
                os.write(buffer, 0, count);
            }
            os.flush();
        } catch (IOException e) {
            // The failure is logged only when WARN is loggable for TAG, and null is returned
            // either way.
            if (Log.isLoggable(TAG, Log.WARN)) {
                Log.w(TAG, "Error reading data from stream", e);
            }
            return null;
        }
        return os.toByteArray();
    }
}
