package tv.yixia.image;

import android.support.annotation.af;

import com.bumptech.glide.d.b.q;
import com.bumptech.glide.d.d.c.b_2;

import pl.droidsonroids.gif.e_2;

/**
 * Wraps an e_2 drawable for the pipeline.
 */
public class GifResource extends b_2<e_2> implements q {
    public GifResource(e_2 drawable) {
        super(drawable);
    }


    @af
    @Override
    public Class<e_2> c() {
        return e_2.class;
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
