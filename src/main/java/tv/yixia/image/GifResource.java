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
    public Class<GifDrawable> c() {
        return GifDrawable.class;
    }

    @Override
    public int e() {
        // Reported size is the product of these two values.
        return a.h() * a.f();
    }

    @Override
    public void f() {
        // The drawable is stopped first, then a() is called.
        a.stop();
        a.a();
    }

    @Override
    public void a() {
        a.c(0).prepareToDraw();
    }
}
