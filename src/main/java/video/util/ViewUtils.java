package video.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ViewUtils {
    /**
     * dp转px
     */
    public static int dpToPx(Context context, int dp) {
        // A null context returns dp unchanged, as if density were 1.
        if (context == null) {
            return dp;
        }
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds half up: 10dp at density 2.75 gives 27.5 + 0.5, so 28px. The float overload
        // truncates and gives 27.
        return (int) (dp * scale + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        if (context == null) {
            return (int) dp;
        }
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale);
    }

    public static int dipToPx(Context context, int dip) {
        // The cast truncates the applyDimension result rather than rounding it.
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics());
    }

    /**
     * sp转px
     */
    public static int spToPx(Context context, int sp) {
        // scaledDensity includes the user's font scale, so the result follows the system text
        // size.
        float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scale + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        int screenW = 0;
        if (context != null && context.getResources() != null) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            screenW = dm.widthPixels;
        }
        return screenW;
    }

    public static int getScreenHeight(Context context) {
        int screenH = 0;
        if (context != null && context.getResources() != null) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            screenH = dm.heightPixels;
        }
        return screenH;
    }

    /**
     * fit the view height to the all the children height in the ListView, it is a good method to solve the ListView conflict with ScrollView
     */
    public static void fitListViewHeight(ListView listView) {
        fitListViewHeight(listView, -1);
    }

    public static void fitListViewHeight(ListView listView, int maxHeight) {
        if (listView == null) {
            return;
        }
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        int count = listAdapter.getCount();
        for (int i = 0; i < count; i++) {
            View listItem = listAdapter.getView(i, null, listView);
            // measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // With a cap only row heights count: three 50px rows under maxHeight 120 give 120. Without
        // a cap, dividers and padding are added: 2px dividers and 8px padding top and bottom give
        // 150 + 4 + 16 = 170.
        params.height = maxHeight > 0
                ? Math.min(totalHeight, maxHeight)
                : totalHeight + listView.getDividerHeight() * Math.max(count - 1, 0)
                + listView.getPaddingTop() + listView.getPaddingBottom();
        listView.setLayoutParams(params);
    }

    /**
     * Measure the view and its content to determine the measured width and the  measured height
     *
     * @return 0 is width, 1 is height.
     */
    public static int[] measureView(final View view) {
        // UNSPECIFIED specs let the view report its natural size without a parent limit.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);
        int[] size = new int[2];
        size[0] = view.getMeasuredWidth();
        size[1] = view.getMeasuredHeight();
        return size;
    }

    /**
     * Only set the view to VISIBLE or GONE.
     */
    public static void setViewVisibility(View view, int visibility) {
        // INVISIBLE and any other value are ignored.
        if (null != view && (View.VISIBLE == visibility || View.GONE == visibility)) {
            view.setVisibility(visibility);
        }
    }

    /**
     * return density in dots per inch.
     */
    public static int getDensityDpi(Context context) {
        // 320 is returned when the context, resources or display metrics are missing.
        int density = 320;
        if (context != null && context.getResources() != null && context.getResources().getDisplayMetrics() != null) {
            density = context.getResources().getDisplayMetrics().densityDpi;
        }
        return density;
    }

    /**
     * Read a bitmap from the specified resource
     *
     * @param resId     id of the resource
     * @param fromColor the color that will be replaced
     * @param toColor   the color that will be used to replace the original color
     * @return the bitmap after the color conversion, or null if the acquisition fails
     */
    public static Bitmap decodeResourceRecolored(Context context, final int resId, int fromColor, int toColor) {
        Bitmap bitmap = null;

        BitmapFactory.Options options = new BitmapFactory.Options();
        // The bitmap must be mutable or recolorBitmap returns without changing it.
        options.inMutable = true;
        // specified by resId
        bitmap = BitmapFactory.decodeResource(context.getResources(), resId, options);

        // Recoloring is skipped only when both colors are 0.
        if (null != bitmap && (0 != fromColor || 0 != toColor)) {
            recolorBitmap(bitmap, fromColor, toColor);
        }

        return bitmap;
    }

    /**
     * Replace the original color with the new one.
     *
     * @param fromColor the color that will be replaced
     * @param toColor   the color that will be used to replace the original color
     */
    public static void recolorBitmap(Bitmap bitmap, int fromColor, int toColor) {
        // Immutable or recycled bitmaps are left untouched.
        if (!bitmap.isMutable() || bitmap.isRecycled()) {
            return;
        }

        // Pixels match on RGB only and keep their own alpha: 0x80FF0000 with fromColor 0xFFFF0000
        // and toColor 0x0000FF00 becomes 0x8000FF00.
        int firstPure = stripAlpha(fromColor);
        int secondPure = stripAlpha(toColor);

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One int per pixel, so a 1000x1000 bitmap needs a 4 MB array.
        int[] pixels = new int[width * height];

        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        // pixel by pixel
        int position;
        int alpha;
        int pure;

        for (int i = 0; i < pixels.length; i++) {
            position = pixels[i];
            // get the pure color
            pure = stripAlpha(position);
            // get the alpha channel
            alpha = extractAlpha(position);
            // replace color
            pixels[i] = pure == firstPure ? secondPure | alpha : pixels[i];
        }

        // set the color for the pixel to the original bitmap
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    /**
     * Remove the alpha channel from the color and return the pure color without alpha.
     *
     * @param color the Color to remove the alpha channel, such as 0xccff36
     * @return the pure color without alpha, such as 0xffffff56 -> 0x00ffff56
     */
    public static int stripAlpha(int color) {
        return color & 0x00ffffff;
    }

    /**
     * extract alpha channel from the color and return the pure color with alpha only.
     *
     * @param color the Color to extract from, such as 0xccff36
     * @return the pure color contains alpha only, such as 0xffffff56 -> 0xff000000
     */
    public static int extractAlpha(int color) {
        return color & 0xFF000000;
    }

    /**
     * This method is used to judge the device configuration is high or not.
     */
    public static boolean isHighDensity(Context context) {
        int density = getDensityDpi(context);
        // Strictly above 320, so a 320 dpi device is not counted as high density.
        if (density > 320) {
            return true;
        } else {
            return false;
        }
    }
}
