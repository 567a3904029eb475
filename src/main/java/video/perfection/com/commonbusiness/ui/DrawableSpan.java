package video.perfection.com.commonbusiness.ui;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.text.style.ImageSpan;

/**
 * A drawable in a line of text, aligned on the text's baseline.
 */
public class DrawableSpan extends ImageSpan {

    public DrawableSpan(Context context, @DrawableRes int drawable) {
        super(context, drawable, ALIGN_BASELINE);
    }
}
