/*
 * A Glide image-view target that takes raw image bytes and fills the view itself. GIF data becomes
 * an animated GifDrawable; anything else is decoded to a Bitmap, downsampled when a size was
 * requested. Instances come only from the nested Builder. Its constructor creates the target and
 * sets ARGB_8888 decoding; setSize and setConfig change that same object, and build returns it.
 */
package tv.yixia.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.request.target.ImageViewTarget;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import com.lanmeza.video.media.BitmapUtils;
import video.util.ViewUtils;

public class ByteArrayImageTarget extends ImageViewTarget<byte[]> {
    private static final String GIF_MIME_TYPE = "image/gif";
    /**
     * Becomes true only through Builder.setSize. Without it every non-GIF image decodes at full
     * resolution.
     */
    private boolean sizeSet;
    private int targetWidth;
    private int targetHeight;
    private android.graphics.Bitmap.Config decodeConfig;

    private ByteArrayImageTarget(ImageView imageView) {
        super(imageView);
    }

    @Override
    protected void setResource(byte[] bytes) {
        // Null bytes leave the view as it was. A failed decode or an out-of-memory error is
        // printed, a GC is requested after the latter, and the view keeps its previous content.
        if (bytes != null) {
            try {
                decodeBytes(bytes);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                System.gc();
            }
        }
    }

    // GIF data is shown as an animated drawable; other images are decoded, downsampled when a size was set.
    public void decodeBytes(byte[] bytes) throws IOException {
        // A bounds-only pass reads the MIME type and dimensions without allocating pixels. The
        // same options object is then reused for the real decode, so it still carries those
        // dimensions.
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opts);
        String mimeType = opts.outMimeType;
        if (TextUtils.equals("image/gif", mimeType)) {
            Drawable result = new GifDrawable(bytes);
            this.view.setImageDrawable(result);
        } else {
            int sampleSize = 1;
            if (sizeSet) {
                // A zero width or height from setSize falls back to the view's measured size. That
                // size is written back into the fields, so later calls reuse it. Before layout the
                // measured size can be 0, and then no downsampling happens.
                if (targetWidth == 0 || targetHeight == 0) {
                    targetWidth = this.view.getMeasuredWidth();
                    targetHeight = this.view.getMeasuredHeight();
                }
                if (targetHeight > 0 && targetWidth > 0) {
                    // The sample size comes from BitmapUtils, using the source dimensions held in
                    // opts and the target size.
                    sampleSize = BitmapUtils.calculateInSampleSize(opts, targetWidth, targetHeight);
                }
            }
            opts.inSampleSize = sampleSize;
            opts.inJustDecodeBounds = false;
            // The config set through the Builder; it is ARGB_8888 unless setConfig changed it.
            opts.inPreferredConfig = decodeConfig;
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opts);
            this.view.setImageBitmap(bitmap);
        }
    }

    public static class Builder {
        private Context context;
        private ByteArrayImageTarget target;

        public Builder(ImageView imageView) {
            this.context = imageView.getContext();
            // The builder owns a single target. Every setter mutates it, so calling build twice
            // returns the same instance.
            this.target = new ByteArrayImageTarget(imageView);
            setConfig(Bitmap.Config.ARGB_8888);
        }

        public Builder setSize(int width, int height) {
            return setSize(width, height, false);
        }

        public Builder setSize(int width, int height, boolean isDip) {
            this.target.sizeSet = true;
            // With isDip true, both values go through ViewUtils.dipToPx; otherwise they are taken
            // as pixels.
            this.target.targetWidth = isDip ? ViewUtils.dipToPx(this.context, width) : width;
            this.target.targetHeight = isDip ? ViewUtils.dipToPx(this.context, height) : height;
            return this;
        }

        public Builder setConfig(Bitmap.Config config) {
            this.target.decodeConfig = config;
            return this;
        }

        public ByteArrayImageTarget build() {
            return this.target;
        }
    }
}
