package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's pull-to-refresh layout of the video feed, a SwipeRefreshLayout.
 */
public class KgSwipeRefreshLayout extends SwipeRefreshLayout {

    public KgSwipeRefreshLayout(Context context) {
        super(context);
    }

    public KgSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
