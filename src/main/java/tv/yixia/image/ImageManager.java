/*
 * Package-private contract for image work: loading URLs into ImageViews with a placeholder, and
 * getting bitmaps either synchronously or through a BitmapTarget. It also covers preloading,
 * pausing, resuming, stopping and destroying requests, and managing the memory and disk caches.
 * Most operations come as a pair of overloads, one taking an Activity and one a Context.
 */
package tv.yixia.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import java.io.File;

interface ImageManager {

    void trimMemory(Context context, int level);

    void pauseRequests(Context context);

    void load(Activity activity, ImageView view, String url, int placeholderResId);

    void load(Context context, ImageView view, String url, int placeholderResId);

    Bitmap getBitmap(Activity activity, String url);

    Bitmap getBitmap(Context context, String url);

    void loadBitmap(Activity activity, String url, BitmapTarget target);

    void loadBitmap(Context context, String url, BitmapTarget target);

    Bitmap loadBitmapSync(Context context, String url);

    void preload(Activity activity, String url);

    void preload(Context context, String url);

    void clearMemory();

    File getCacheDir(Context context);

    boolean isCached(Context context, String url);

    void resumeRequests(Context context);

    void stopRequests(Context context);

    void destroyRequests(Context context);

    void clearDiskCache(Context context);
}
