/*
 * Declares the share module's provider contract. It covers init with a context, readiness, enabled
 * and availability checks, and prepare. Sharing and launching take an int type. A count query
 * answers through ResultCallback. There are also fragment creation, release, event reporting and a
 * pluggable image loader for displaying a URI in an ImageView.
 */
package com.lanvevio.host.share;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.lanvevio.host.ModuleProvider;

import java.util.Map;

public interface ShareModule extends ModuleProvider {

    int TYPE_ONE = 1;
    int TYPE_TWO = 2;
    int TYPE_THREE = 3;
    /**
     * Has the same value as TYPE_ONE, so the two cannot be told apart by value.
     */
    int TYPE_DEFAULT = 1;

    void init(@NonNull Context context);

    boolean isReady();

    boolean isEnabled();

    boolean isAvailable(@NonNull Context context);

    void prepare();

    void share(Activity activity, String title, String content, String link, int type);

    void launch(Activity activity, int type);

    void launchWithParams(Activity activity, int type, Map<String, String> params);

    void queryCount(@NonNull Context context, ResultCallback resultCallback);

    Fragment createFragment(int fillInType);

    void release();

    void report(Activity view, int eventType, Map<String, ?> params);

    void setImageLoader(ImageLoader2 loader);

    interface ResultCallback {
        void onResult(int result);
    }

    interface ImageLoader2 {
        void display(ImageView imageView, Uri uri);
    }
}
