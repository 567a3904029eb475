package lab.com.commonview.transition;

import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.View;

/**
 * The opening animation of a page: it grows out of a rectangle of the view it was started from.
 */
public class TransitionOptions {

    private final ActivityOptionsCompat options;

    private TransitionOptions(ActivityOptionsCompat options) {
        this.options = options;
    }

    /**
     * The new page scales up from the rectangle (x, y, width, height) of source.
     */
    public static TransitionOptions create(View source, int x, int y, int width, int height) {
        return new TransitionOptions(ActivityOptionsCompat.makeScaleUpAnimation(source, x, y, width, height));
    }

    public Bundle toBundle() {
        return options.toBundle();
    }
}
