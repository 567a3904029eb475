package video.perfection.com.commonbusiness.image;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;

import com.bumptech.glide.Glide;

import tv.yixia.image.ImageManagerImpl;

import yixia.lib.core.util.AppContext;

import video.common.base.util.image.BlurUtils;
import video.perfection.com.commonbusiness.net.RxSchedulers;

/**
 * Loads a remote image, blurs it and shows it in an ImageView. The lifecycle methods below have
 * empty bodies.
 */
public class BlurImageLoader {
    
    private static volatile BlurImageLoader instance;
    
    private BlurImageLoader() {
    }
    
    /**
     * Double-checked lazy singleton. The volatile field makes a fully built instance visible to
     * other threads.
     */
    public static BlurImageLoader getInstance() {
        if (instance == null) {
            synchronized (BlurImageLoader.class) {
                if (instance == null) {
                    instance = new BlurImageLoader();
                }
            }
        }
        return instance;
    }
    
    /**
     * The returned Disposable lets the caller cancel the load. A failed fetch or blur leaves the
     * view's current image in place.
     */
    public static Disposable loadBlurImage(final String url, ImageView imageView) {
        // Hold the view weakly so a pending blur does not leak it
        final WeakReference<ImageView> ref = new WeakReference<>(imageView);
        return Flowable.create(new FlowableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(FlowableEmitter<Bitmap> e) throws Exception {
                // This fetch blocks, so it runs inside the emitter on whichever scheduler
                // applySchedulers sets.
                Bitmap srcBitmap = ImageManagerImpl.getDelegate().getBitmap(AppContext.getContext(), url);
                if (srcBitmap != null) {
                    // 10 is the blur strength passed to BlurUtils.
                    Bitmap blurredBitmap = BlurUtils.blur(srcBitmap, 10);
                    if (blurredBitmap == null) {
                        // Nothing is emitted once the subscriber has cancelled.
                        if (!e.isCancelled()) {
                            e.onError(new Exception("fail to blur bitmap"));
                        }
                    } else {
                        if (!e.isCancelled()) {
                            e.onNext(blurredBitmap);
                            e.onComplete();
                        }
                    }
                } else {
                    if (!e.isCancelled()) {
                        e.onError(new Exception("not get bitmap from server"));
                    }
                }
            }
        }, BackpressureStrategy.DROP).compose(RxSchedulers.<Bitmap>applySchedulers())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        showBlurredBitmap((Bitmap) o);
                    }
                    
                    // If the view has already been collected, the blurred bitmap is recycled so
                    // its pixels are released.
                    public void showBlurredBitmap(@NonNull Bitmap o) throws Exception {
                        ImageView imageView = ref.get();
                        if (imageView != null) {
                            imageView.setImageBitmap(o);
                        } else {
                            o.recycle();
                        }
                    }
                }, new Consumer() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        ignoreError((Throwable) o);
                    }
                    
                    // Errors are dropped on purpose.
                    public void ignoreError(@NonNull Throwable e) throws Exception {
                    }
                });
    }
    
    public void onStart() {
    }
    
    public void onStop() {
    }
    
    public void onDestroy() {
    }
    
    public void onSuccess(@NonNull Object o) {
    }
    
    public void onError(@NonNull Object o) {
    }

    public void onResume() {
    }

    /**
     * Clears the disk cache the source images are kept in; call off the main thread.
     */
    public void clearCache() {
        Glide.get(AppContext.getContext()).clearDiskCache();
    }

    public void onPause() {
    }
}
