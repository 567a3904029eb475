/*
 * Glide decoder that turns an InputStream into a GifDrawable wrapped in a GifResource. handles
 * accepts a stream only when animation is explicitly enabled in the options and the header parsers
 * identify the stream as a GIF. decode then reads the whole stream into memory and builds the
 * drawable from those bytes, so the full file must fit in a byte array.
 */
package tv.yixia.image;

import android.support.annotation.NonNull;
import android.util.Log;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.gif.GifOptions;
import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParserUtils;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;

public class GifStreamDecoder implements ResourceDecoder<InputStream, GifDrawable> {
    private static final String TAG = "MyStreamGifDecoder";
    /**
     * Header parsers that are tried against the stream, with arrayPool supplying their buffers, to
     * detect the image type.
     */
    private final List<ImageHeaderParser> decoders;
    private final ArrayPool arrayPool;

    public GifStreamDecoder(List<ImageHeaderParser> decoders, ArrayPool arrayPool) {
        this.decoders = decoders;
        this.arrayPool = arrayPool;
    }

    @Override
    public boolean handles(@NonNull InputStream source, @NonNull Options options) throws IOException {
        final Boolean disableAnimation = options.get(GifOptions.DISABLE_ANIMATION);
        // A missing option counts as false here, so this decoder claims GIFs only when
        // DISABLE_ANIMATION is present and set to false.
        if (disableAnimation != null && !disableAnimation) {
            return ImageHeaderParserUtils.getType(decoders, source, arrayPool) == ImageHeaderParser.ImageType.GIF;
        } else {
            return false;
        }
    }

    @Override
    public Resource<GifDrawable> decode(@NonNull InputStream source, int width, int height, @NonNull Options options) throws IOException {
        // The requested width and height are not used. A read failure yields null, meaning this
        // decoder produced no resource.
        byte[] data = readStream(source);
        if (data == null) {
            return null;
        } else {
            GifDrawable gifDrawable = new GifDrawable(data);
            return new GifResource(gifDrawable);
        }
    }

    private static byte[] readStream(InputStream is) {
        // 16k 一次
        int size = 1024 * 16;
        ByteArrayOutputStream os = new ByteArrayOutputStream(size);
        try {
            byte[] buffer = new byte[size];
            int count = 0;
            // Copies in 16 KiB chunks until read returns -1. If every read fills the buffer, a
            // 40,000-byte stream arrives as 16384, 16384 and 7232 bytes.
            while ((count = is.read(buffer)) != -1) {
                os.write(buffer, 0, count);
            }
            os.flush();
        } catch (IOException e) {
            if (Log.isLoggable(TAG, Log.WARN)) {
                Log.w(TAG, "Error reading data from stream", e);
            }
            return null;
        }
        return os.toByteArray();
    }
}
