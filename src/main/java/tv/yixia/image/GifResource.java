package tv.yixia.image;

import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.Initializable;
import com.bumptech.glide.load.resource.drawable.DrawableResource;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Wraps an GifDrawable drawable for the pipeline.
 */
public class GifResource extends DrawableResource<GifDrawable> implements Initializable {
    public GifResource(GifDrawable drawable) {
        super(drawable);
    }


    @NonNull
    @Override
    public Class<GifDrawable> getResourceClass() {
        return GifDrawable.class;
    }

    @Override
    public int getSize() {
        // Reported size is the number of bytes allocated by the drawable.
        return (int) drawable.getAllocationByteCount();
    }

    @Override
    public void recycle() {
        // The drawable is stopped first, then recycled.
        drawable.stop();
        drawable.recycle();
    }

    @Override
    public void initialize() {
        drawable.seekToFrameAndGet(0).prepareToDraw();
    }
}
