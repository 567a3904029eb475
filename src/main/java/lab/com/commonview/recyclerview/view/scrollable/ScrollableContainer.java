package lab.com.commonview.recyclerview.view.scrollable;

import android.view.View;

/**
 * A page of a ScrollableLayout: gives the view that scrolls its content.
 */
public interface ScrollableContainer {
    View getScrollableView();
}
