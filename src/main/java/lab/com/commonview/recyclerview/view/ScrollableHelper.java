package lab.com.commonview.recyclerview.view;

import android.support.v4.view.ViewCompat;
import android.view.View;

import lab.com.commonview.recyclerview.view.scrollable.ScrollableContainer;

/**
 * Tells a ScrollableLayout whether the current page's list is at its top.
 */
public class ScrollableHelper {

    private ScrollableContainer currentContainer;

    public void setCurrentScrollableContainer(ScrollableContainer container) {
        this.currentContainer = container;
    }

    /**
     * True when there is no page list, or it cannot scroll further up.
     */
    public boolean isTop() {
        View view = currentContainer != null ? currentContainer.getScrollableView() : null;
        return view == null || !ViewCompat.canScrollVertically(view, -1);
    }
}
