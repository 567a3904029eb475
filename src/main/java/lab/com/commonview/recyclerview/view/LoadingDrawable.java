package lab.com.commonview.recyclerview.view;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.CircularProgressDrawable;
import android.view.View;
import android.widget.ImageView;

/**
 * The spinning loading ring of the player tips, shown in the given view (an ImageView gets it as
 * its image, another view as its background).
 */
public class LoadingDrawable extends CircularProgressDrawable {

    private final Context context;

    public LoadingDrawable(Context context, View parent) {
        super(context);
        this.context = context;
        if (parent instanceof ImageView) {
            ((ImageView) parent).setImageDrawable(this);
        } else if (parent != null) {
            parent.setBackground(this);
        }
    }

    public void setBackgroundColorRes(@ColorRes int color) {
        setBackgroundColor(ContextCompat.getColor(context, color));
    }

    /**
     * 0 for the large ring, 1 for the default one.
     */
    public void updateSizes(int size) {
        setStyle(size == 0 ? LARGE : DEFAULT);
    }

    public void showArrow(boolean show) {
        setArrowEnabled(show);
    }
}
