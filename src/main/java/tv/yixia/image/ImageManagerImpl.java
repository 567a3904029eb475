/*
 * Implements ImageManager by forwarding every call, with its arguments unchanged, to the one
 * GlideImageLoader each instance holds. The constructor is private, and the single instance is
 * created lazily by getDelegate. That method hands back the GlideImageLoader itself rather than
 * this wrapper.
 */
package tv.yixia.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import java.io.File;

public class ImageManagerImpl implements ImageManager {

    /**
     * Created once in the constructor. Every override below calls the method of the same name on
     * it and returns its result where there is one.
     */
    private GlideImageLoader delegate;

    private ImageManagerImpl() {
        delegate = new GlideImageLoader();
    }

    /**
     * volatile, so under double-checked locking a thread that sees a non-null instance also sees
     * its delegate fully assigned.
     */
    private static volatile ImageManagerImpl instance;

    public static GlideImageLoader getDelegate() {
        // The unsynchronized test skips the lock once the instance exists. The second test inside
        // the lock stops two threads that both saw null from each building an instance: the first
        // one in creates it, and the other reuses it.
        if (instance == null) {
            synchronized (ImageManagerImpl.class) {
                if (instance == null) {
                    instance = new ImageManagerImpl();
                }
            }
        }
        // Callers receive the GlideImageLoader directly, so they call its methods and not this
        // class's ImageManager overrides.
        return instance.delegate;
    }


    @Override
    public void trimMemory(Context context, int level) {
        // level is passed through without any range check, so its meaning is decided entirely by
        // the delegate.
        delegate.trimMemory(context, level);
    }

    @Override
    public void pauseRequests(Context context) {
        delegate.pauseRequests(context);
    }

    @Override
    public void load(Activity activity, ImageView view, String url, int placeholderResId) {
        delegate.load(activity, view, url, placeholderResId);
    }

    @Override
    public void load(Context context, ImageView view, String url, int placeholderResId) {
        delegate.load(context, view, url, placeholderResId);
    }

    @Override
    public Bitmap getBitmap(Activity activity, String url) {
        return delegate.getBitmap(activity, url);
    }

    @Override
    public Bitmap getBitmap(Context context, String url) {
        return delegate.getBitmap(context, url);
    }

    @Override
    public void loadBitmap(Activity activity, String url, BitmapTarget target) {
        delegate.loadBitmap(activity, url, target);
    }

    @Override
    public void loadBitmap(Context context, String url, BitmapTarget target) {
        delegate.loadBitmap(context, url, target);
    }

    @Override
    public Bitmap loadBitmapSync(Context context, String url) {
        return delegate.loadBitmapSync(context, url);
    }

    @Override
    public void preload(Activity activity, String url) {
        delegate.preload(activity, url);
    }

    @Override
    public void preload(Context context, String url) {
        delegate.preload(context, url);
    }

    @Override
    public void clearMemory() {
        delegate.clearMemory();
    }

    @Override
    public File getCacheDir(Context context) {
        return delegate.getCacheDir(context);
    }

    @Override
    public boolean isCached(Context context, String url) {
        // The answer comes entirely from the delegate; nothing is cached or checked here.
        return delegate.isCached(context, url);
    }

    @Override
    public void resumeRequests(Context context) {
        delegate.resumeRequests(context);
    }

    @Override
    public void stopRequests(Context context) {
        delegate.stopRequests(context);
    }

    @Override
    public void destroyRequests(Context context) {
        delegate.destroyRequests(context);
    }

    @Override
    public void clearDiskCache(Context context) {
        delegate.clearDiskCache(context);
    }

}
