package tv.yixia.bobo.image;

import android.content.Context;
import android.widget.ImageView;

import com.lanmeza.video.nostra13.universalimageloader.core.ImageLoader;

public class ImageLoaderHelper {

    /**
     * Hands the url and view to the shared ImageLoader singleton instance.
     */
    public static void displayImage3(Context mContext, String imageUrl, ImageView imageView) {
        ImageLoader.getInstance().displayImage(imageUrl, imageView);
    }
}
