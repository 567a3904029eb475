/*
 * Implements ImageManager on top of Glide, getting every request manager through GlideHelper.
 * Nearly every load first calls isContextValid and quietly returns, or returns null, for a null
 * context or a finishing or destroyed activity. Fragment overloads check the fragment's activity
 * instead. Display calls put a Drawable into a DrawableImageViewTarget, getBitmap and
 * loadBitmapSync block on a FutureTarget, and displayImage2 fetches raw bytes for a
 * ByteArrayImageTarget. isCached rebuilds the disk-cache file name from a DataCacheKey. The
 * remaining methods forward memory trims and request lifecycle calls to Glide.
 */
package tv.yixia.image;

import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.cache.SafeKeyGenerator;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.EmptySignature;

import java.io.File;

import yixia.lib.core.util.ThreadPoolManager;

public class GlideImageLoader implements ImageManager {

    @Override
    public void trimMemory(Context context, int level) {
        if (context == null) {
            return;
        }

        try {
            // UI_HIDDEN empties Glide's memory cache completely. Every other level goes to Glide's
            // own onTrimMemory, which decides how much to drop.
            if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
                GlideHelper.getGlide(context).clearMemory();
            } else {
                GlideHelper.getGlide(context).onTrimMemory(level);
            }
        } catch (Exception e) {
            // Errors are printed and swallowed, so a trim never throws to the caller.
            e.printStackTrace();
        }

    }

    @Override
    public void pauseRequests(Context context) {
        if (null == context) {
            return;
        }
        try {
            // Only null is rejected here, not a finishing activity. resumeRequests and
            // stopRequests behave the same way.
            GlideHelper.with(context).pauseRequests();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void load(Activity context, ImageView view, String uri, int placeHolder) {
        if (!isContextValid(context)) {
            return;
        }
        GlideHelper.with(context).load(uri).apply(RequestOptions.placeholderOf(placeHolder)).into(new DrawableImageViewTarget(view));
    }

    @Override
    public void load(Context context, ImageView view, String uri, int placeHolder) {
        if (!isContextValid(context)) {
            return;
        }
        // The cast makes the compiler pick the with(Activity) overload, so requests follow that
        // activity's lifecycle.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            GlideHelper.with(activity).load(uri).apply(RequestOptions.placeholderOf(placeHolder)).into(new DrawableImageViewTarget(view));
        } else {
            GlideHelper.with(context).load(uri).apply(RequestOptions.placeholderOf(placeHolder)).into(new DrawableImageViewTarget(view));
        }
    }


    /**
     * 子线程获取图图片的接口 <br/>
     * 注意：由于下载图片比较耗时 ，因此必须在非UI线程中调用
     */
    @Override
    public Bitmap getBitmap(Activity context, String uri) {
        if (!isContextValid(context)) {
            return null;
        }
        Bitmap bitmap = null;
        FutureTarget<Bitmap> futureTarget =
                GlideHelper.with(context)
                        .asBitmap()
                        .load(uri).submit();
        try {
            // A load error, cancellation or interruption is printed and ends in a null result.
            bitmap = futureTarget.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public Bitmap getBitmap(Fragment context, String uri) {
        // A fragment that has no activity counts as invalid, so this returns null without starting
        // a request.
        if (!isContextValid(context == null ? null : context.getActivity())) {
            return null;
        }
        Bitmap bitmap = null;
        FutureTarget<Bitmap> futureTarget =
                GlideHelper.with(context)
                        .asBitmap()
                        .load(uri).submit();
        try {
            bitmap = futureTarget.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    @Override
    public Bitmap getBitmap(Context context, String uri) {
        if (!isContextValid(context)) {
            return null;
        }
        Bitmap bitmap = null;
        FutureTarget<Bitmap> futureTarget =
                GlideHelper.with(context)
                        .asBitmap()
                        .load(uri).submit();
        try {
            bitmap = futureTarget.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public Bitmap getBitmap(@NonNull Context context, @NonNull String uri, @NonNull RequestOptions option) {
        if (!isContextValid(context)) {
            return null;
        }
        Bitmap bitmap = null;
        ImageRequestManager requestManager;
        // Same overload choice as in load: an Activity binds the request to its lifecycle.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            requestManager = GlideHelper.with(activity);
        } else {
            requestManager = GlideHelper.with(context);
        }
        FutureTarget<Bitmap> futureTarget = requestManager
                .asBitmap()
                .apply(option)
                .load(uri).submit();
        try {
            bitmap = futureTarget.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 加载图片成bitmap <br/>
     * 只能在Activity中使用，如果是Fragment重载该方法，其他Context一律无效！！！
     */
    @Override
    public void loadBitmap(Activity context, String uri, BitmapTarget callback) {
        if (!isContextValid(context)) {
            if (callback != null) {
                // The callback still receives null, so a caller waiting on it is not left hanging.
                callback.showBitmap(null);
            }
            return;
        }
        GlideHelper.with(context).asBitmap().load(uri).into(callback);
    }

    /**
     * 加载图片成bitmap
     * 注意：只能在Activity中使用，如果是Fragment重载该方法，其他Context一律无效！！！
     */
    public void loadBitmap(Fragment fragment, String uri, BitmapTarget callback) {
        if (!isContextValid(fragment == null ? null : fragment.getActivity())) {
            // Unlike the Activity and Context overloads, this one returns without calling the
            // callback.
            return;
        }
        GlideHelper.with(fragment).asBitmap().load(uri).into(callback);
    }

    /**
     * 加载图片成bitmap
     */
    @Override
    public void loadBitmap(Context context, String url, BitmapTarget callback) {
        if (!isContextValid(context)) {
            if (callback != null)
                callback.showBitmap(null);
            return;
        }
        GlideHelper.with(context).asBitmap().load(url).into(callback);
    }

    /**
     * 预加载网络图片
     */
    @Override
    public void preload(Activity context, String uri) {
        if (!isContextValid(context)) {
            return;
        }
        // The load skips the memory cache, keeps the source data on disk and runs at low priority.
        // A later display can then read from disk without the preload taking memory.
        GlideHelper.with(context)
                .load(uri)
                .apply(new RequestOptions().skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .priority(Priority.LOW)).preload();
    }

    /**
     * 预加载网络图片
     */
    @Override
    public void preload(Context context, String uri) {
        if (!isContextValid(context)) {
            return;
        }
        GlideHelper.with(context)
                .load(uri)
                .apply(new RequestOptions().skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .priority(Priority.LOW)).preload();
    }

    @Override
    public File getCacheDir(Context context) {
        return Glide.getPhotoCacheDir(context);
    }

    @Override
    public void resumeRequests(Context context) {
        if (null == context) {
            return;
        }
        GlideHelper.with(context).resumeRequests();

    }

    @Override
    public void stopRequests(final Context context) {
        if (null == context) {
            return;
        }
        // onStop pauses this manager's requests as a lifecycle stop would; resumeRequests starts
        // them again.
        GlideHelper.with(context).onStop();
    }

    @Override
    public void destroyRequests(Context context) {
        // Uses the full validity check, so for a finishing or destroyed activity nothing is
        // destroyed.
        if (!isContextValid(context)) {
            return;
        }
        GlideHelper.with(context).onDestroy();
    }

    @Override
    public void clearDiskCache(final Context context) {
        if (null == context) {
            return;
        }
        // Glide clears its disk cache only off the main thread, so the work goes to ThreadPoolManager.
        ThreadPoolManager.getInstance().getBackgroundExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // The context is captured by the task, and nothing reports back when the clear
                // finishes.
                GlideHelper.getGlide(context).clearDiskCache();
            }
        });
    }


    @Override
    public void clearMemory() {

    }


    @Override
    public boolean isCached(Context context, String uri) {
        // The key pairs the URL with the empty signature; it is the same kind of key
        // GlideModuleConfig's DATA strategy stores source data under.
        DataCacheKey dataCacheKey = new DataCacheKey(new GlideUrl(uri), EmptySignature.obtain());
        // The SafeKeyGenerator digest of that key plus ".0", the file name of an entry's first
        // value in a DiskLruCache.
        String fileName = new SafeKeyGenerator().getSafeKey(dataCacheKey) + ".0";
        // Disk cache entries live in the photo cache directory.
        File cacheDir = context == null ? null : Glide.getPhotoCacheDir(context);
        // With a null context the name resolves as a relative path, which normally does not exist,
        // so the result is false.
        File file = new File(cacheDir, fileName);
        return file.exists() && file.isFile();
    }

    @Override
    public Bitmap loadBitmapSync(Context context, String url) {
        if (!isContextValid(context)) {
            return null;
        }
        // Only the caches are consulted, never the network. A miss makes get throw, which is
        // turned into null.
        FutureTarget<Bitmap> futureTarget = GlideHelper.with(context).asBitmap().apply(new RequestOptions().onlyRetrieveFromCache(true)).load(url).submit();
        try {
            return futureTarget.get();
        } catch (Exception e) {
            // A failed load yields no bitmap.
            return null;
        }
    }

    /**
     * 验证上下文是否有效
     *
     * @param context 上下文引用
     */
    public static boolean isContextValid(Context context) {
        if (context == null) {
            return false;
        } else {
            // Non-activity contexts, such as the application or a service, always pass.
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                // isDestroyed exists only from API 17, so older releases can check only
                // isFinishing.
                if (Build.VERSION.SDK_INT >= 17) {
                    if (activity.isDestroyed() || activity.isFinishing()) {
                        return false;
                    }
                } else {
                    if (activity.isFinishing()) {
                        return false;
                    }
                }
            }
            return true;
        }
    }

    /**
     * Same low-priority, disk-only preload as the Activity and Context overloads, scoped to the
     * fragment.
     */
    public void preload(Fragment context, String uri) {
        if (!isContextValid(context == null ? null : context.getActivity())) {
            return;
        }
        GlideHelper.with(context)
                .load(uri)
                .apply(new RequestOptions().skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .priority(Priority.LOW)).preload();
    }

    public void load(Fragment context, ImageView view, String url, int placeHolder) {
        if (!isContextValid(context == null ? null : context.getActivity())) {
            return;
        }
        GlideHelper.with(context)
                .load(url)
                .apply(RequestOptions.placeholderOf(placeHolder))
                .into(new DrawableImageViewTarget(view));
    }


    public void load(Fragment context, @NonNull ImageView view, String uri, RequestOptions option) {
        if (!isContextValid(context == null ? null : context.getActivity())) {
            return;
        }
        GlideHelper.with(context)
                .load(uri)
                .apply(option)
                .into(new DrawableImageViewTarget(view));
    }

    public void load(Context context, @NonNull ImageView view, String uri, RequestOptions option) {
        if (!isContextValid(context)) {
            return;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // The Activity cast again picks the lifecycle-bound overload. The given options
            // replace no defaults beyond what they set themselves.
            GlideHelper.with(activity)
                    .load(uri)
                    .apply(option)
                    .into(new DrawableImageViewTarget(view));
        } else {
            GlideHelper.with(context)
                    .load(uri)
                    .apply(option)
                    .into(new DrawableImageViewTarget(view));
        }
    }

    public void load(Activity activity, @NonNull ImageView view, String uri, RequestOptions option) {
        if (!isContextValid(activity)) {
            return;
        }
        GlideHelper.with(activity)
                .load(uri)
                .apply(option)
                .into(new DrawableImageViewTarget(view));
    }

    public void load(Context context, @NonNull ImageView view, String uri, RequestOptions option,
            RequestListener<Drawable> requestListener) {
        if (!isContextValid(context)) {
            return;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            GlideHelper.with(activity)
                    .load(uri)
                    .apply(option)
                    .listener(requestListener)
                    .into(new DrawableImageViewTarget(view));
        } else {
            GlideHelper.with(context)
                    .load(uri)
                    .apply(option)
                    .listener(requestListener)
                    .into(new DrawableImageViewTarget(view));
        }
    }

    public void load(Activity activity, @NonNull ImageView view, String uri, RequestOptions option,
            RequestListener<Drawable> requestListener) {
        if (!isContextValid(activity)) {
            return;
        }
        GlideHelper.with(activity)
                .load(uri)
                .apply(option)
                .listener(requestListener)
                .into(new DrawableImageViewTarget(view));
    }

    /**
     * Shows a bitmap the app made itself, with the placeholder while it is set.
     */
    public void load(Context context, ImageView view, Bitmap bitmap, int placeHolder) {
        if (!isContextValid(context)) {
            return;
        }
        // Uses the Context overload even for an activity, so requests follow whatever lifecycle
        // Glide links to this context.
        GlideHelper.with(context).load(bitmap).apply(RequestOptions.placeholderOf(placeHolder))
                .into(new DrawableImageViewTarget(view));
    }

    public void clear(@NonNull ImageView view) {
        if (view == null) {
            return;
        }
        Context context = view.getContext();
        if (!isContextValid(context)) {
            return;
        }
        // Cancels any request on this view and releases what Glide loaded for it.
        GlideHelper.with(context).clear(view);
    }

    public void displayImage2(Fragment context, ImageView view, String uri, RequestOptions option) {
        if (!isContextValid(context == null ? null : context.getActivity())) {
            return;
        }
        // The target has no size set, so non-GIF bytes decode at full resolution in ARGB_8888. No
        // listener is attached.
        loadInto(GlideHelper.with(context), uri, option, new ByteArrayImageTarget.Builder(view).build(), null);
    }


    public void displayImage2(Activity activity, ImageView view, String uri, RequestOptions option,
            RequestListener listener) {
        if (!isContextValid(activity)) {
            return;
        }
        loadInto(GlideHelper.with(activity), uri, option, new ByteArrayImageTarget.Builder(view).build(), listener);
    }


    private void loadInto(RequestManager requestManager, String url, RequestOptions option, Target<byte[]> target,
            RequestListener listener) {
        // Asks Glide for the raw bytes, so decoding is left to the target rather than to Glide's
        // drawable pipeline.
        RequestBuilder<byte[]> builder = requestManager.as(byte[].class).load(url).apply(option);
        if (listener != null) {
            // The listener is attached only when given; the raw type lets callers pass any
            // RequestListener.
            builder = builder.listener(listener);
        }
        builder.into(target);
    }
}
