/*
 * Shows a remote image in an ImageView through the shared Universal Image Loader singleton,
 * initialising it with the default configuration from the application context on first use; later
 * calls skip initialisation.
 */
package tv.yixia.bobo.image;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class ImageLoaderHelper {

    public static void displayImage(Context context, String imageUrl, ImageView imageView) {
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
        ImageLoader.getInstance().displayImage(imageUrl, imageView);
    }
}
