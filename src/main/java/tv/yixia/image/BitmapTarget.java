package tv.yixia.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.af;
import android.support.annotation.ag;
import android.widget.ImageView;

import com.bumptech.glide.h.a.l;
import com.bumptech.glide.h.b.f;

import java.lang.ref.WeakReference;

/**
 * Turns the three final callbacks into two hooks, showPlaceholder and showBitmap. Both do nothing
 * by default, so subclasses override only what they need.
 */
public abstract class BitmapTarget extends l<Bitmap> {

    public BitmapTarget() {
    }

    /**
     * @param width  这个资源需要的宽度
     * @param height 这个资源需要的高度
     */
    public BitmapTarget(int width, int height) {
        super(width, height);
    }

    @Override
    public final void b(@ag Drawable placeholder) {
        showPlaceholder();
    }

    /**
     * This passes null, so every showBitmap override must accept a null bitmap.
     */
    @Override
    public final void c(@ag Drawable placeholder) {
        showBitmap(null);
    }

    @Override
    public final void a(@af Bitmap resource, @ag f<? super Bitmap> transition) {
        showBitmap(resource);
    }

    public void showPlaceholder() {

    }

    public void showBitmap(@ag Bitmap bitmap) {

    }

    /**
     * Holds the view weakly so a pending load does not keep it alive. Nothing is drawn once the
     * view is gone.
     */
    public static class ImageViewTarget extends BitmapTarget {

        private WeakReference<ImageView> imageView;

        public ImageViewTarget(ImageView imageView) {
            this.imageView = new WeakReference<>(imageView);
        }

        @Override
        public void showBitmap(@ag Bitmap bitmap) {
            super.showBitmap(bitmap);
            // A null bitmap leaves the view's current image unchanged.
            if (imageView == null || imageView.get() == null || bitmap == null) {
                return;
            }
            imageView.get().setImageBitmap(bitmap);
        }
    }
}
