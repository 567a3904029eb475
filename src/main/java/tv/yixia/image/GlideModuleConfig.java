/*
 * A Glide app module that configures the singleton once and takes no modules from the manifest. It
 * sizes the memory cache from the heap class and uses a 30 MB internal disk cache. Default options
 * cache source data on disk, skip animations, prefer RGB_565 and, from Android O, disallow
 * hardware bitmaps. It also sets a private view-tag id. It registers a stream decoder that
 * produces GifDrawable and sends GlideUrl loads through an OkHttp client from HttpClientProvider.
 */
package tv.yixia.image;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ViewTarget;

import java.io.InputStream;

import pl.droidsonroids.gif.GifDrawable;
import yixia.lib.core.util.Logger;
import yi.yichen.com.bbimg.R;

public class GlideModuleConfig extends AppGlideModule {

    @Override
    public boolean isManifestParsingEnabled() {
        // With false, Glide skips manifest modules, so this class alone configures it.
        return false;
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        // Apply options to the builder here.
        builder.setLogLevel(Log.DEBUG);
        int size = calculateMemoryCacheSize(context);
        builder.setMemoryCache(new LruResourceCache(size));
        int diskSize = 30 * 1024 * 1024; //30mb
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, diskSize));
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA).dontAnimate()
                .format(DecodeFormat.PREFER_RGB_565);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Hardware bitmaps, available from API 26, cannot have their pixels read or be drawn
            // on a software Canvas.
            options = options.disallowHardwareConfig();
        }
        builder.setDefaultRequestOptions((options));
        // Glide keeps its request under this id instead of the view's plain tag, which leaves
        // setTag free for app code. It must run before the first view target is created, or Glide
        // throws.
        ViewTarget.setTagId(R.id.id_glide_image_target);
        super.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // register ModelLoaders here.
        registry.append("Gif", InputStream.class, GifDrawable.class, new GifStreamDecoder(registry.getImageHeaderParsers(), glide.getArrayPool()));
        // Replaces every default network loader for GlideUrl with the OkHttp-based one.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(HttpClientProvider.get()));
    }

    private static int calculateMemoryCacheSize(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        boolean largeHeap = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_LARGE_HEAP) != 0;
        int memoryClass = am.getMemoryClass();
        // getLargeMemoryClass exists only from Honeycomb, and it applies only when the app asks
        // for a large heap.
        if (largeHeap && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            memoryClass = am.getLargeMemoryClass();
        }
        // A seventh of the available heap, capped at 15 MB below.
        int memoryCache = 1024 * 1024 * memoryClass / 7;
        if (Logger.isDebug()) {
            System.out.println("memoryCache before calculate " + memoryCache);
        }
        memoryCache = Math.min(15 * 1024 * 1024, memoryCache);
        if (Logger.isDebug()) {
            System.out.println("memoryCache after calculate " + memoryCache);
        }
        return memoryCache;
    }

}
