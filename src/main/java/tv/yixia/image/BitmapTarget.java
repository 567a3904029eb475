/*
 * Adapts Glide's bitmap target callbacks to two overridable hooks. When a load starts it calls
 * showPlaceholder, a failed load calls showBitmap with null, and a ready bitmap is passed to
 * showBitmap. The callbacks are final, so subclasses react only through these hooks, which do
 * nothing by default.
 */
package tv.yixia.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.lang.ref.WeakReference;

public abstract class BitmapTarget extends SimpleTarget<Bitmap> {

    public BitmapTarget() {
    }

    /**
     * @param width  这个资源需要的宽度
     * @param height 这个资源需要的高度
     */
    public BitmapTarget(int width, int height) {
        // The requested size goes to SimpleTarget, which asks Glide for a bitmap of these
        // dimensions.
        super(width, height);
    }

    @Override
    public final void onLoadStarted(@Nullable Drawable placeholder) {
        // The placeholder drawable Glide passes in is not forwarded, so a subclass shows its own.
        showPlaceholder();
    }

    @Override
    public final void onLoadFailed(@Nullable Drawable placeholder) {
        showBitmap(null);
    }

    @Override
    public final void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        showBitmap(resource);
    }

    public void showPlaceholder() {

    }

    public void showBitmap(@Nullable Bitmap bitmap) {

    }

    public static class ImageViewTarget extends BitmapTarget {

        /**
         * A weak reference, so a pending load does not keep the view alive after the view is
         * released elsewhere.
         */
        private WeakReference<ImageView> imageView;

        public ImageViewTarget(ImageView imageView) {
            this.imageView = new WeakReference<>(imageView);
        }

        @Override
        public void showBitmap(@Nullable Bitmap bitmap) {
            super.showBitmap(bitmap);
            // A null bitmap, which is what a failed load sends, leaves the view's current image in
            // place. The same happens if the view has already been collected.
            if (imageView == null || imageView.get() == null || bitmap == null) {
                return;
            }
            imageView.get().setImageBitmap(bitmap);
        }
    }
}
