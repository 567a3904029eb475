package lab.com.commonview.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spaces around the items of a single row or column: the first item gets the leading edge, the
 * last the trailing edge, and every item after the first the gap between items.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private final int startEdge;
    private final int top;
    private final int endEdge;
    private final int bottom;
    private final int itemSpace;
    private final int lineSpace;
    private final int itemCount;
    private final boolean horizontal;

    /**
     * @param startEdge before the first item
     * @param top       above every item
     * @param endEdge   after the last item
     * @param bottom    below every item
     * @param itemSpace between two items along the list
     * @param lineSpace added across the list, after every item
     * @param itemCount number of items, to find the last one
     * @param horizontal whether the list runs horizontally
     */
    public SpacesItemDecoration(int startEdge, int top, int endEdge, int bottom, int itemSpace,
                                int lineSpace, int itemCount, boolean horizontal) {
        this.startEdge = startEdge;
        this.top = top;
        this.endEdge = endEdge;
        this.bottom = bottom;
        this.itemSpace = itemSpace;
        this.lineSpace = lineSpace;
        this.itemCount = itemCount;
        this.horizontal = horizontal;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int leading = position == 0 ? startEdge : itemSpace;
        int trailing = position == itemCount - 1 ? endEdge : 0;
        if (horizontal) {
            outRect.set(leading, top, trailing, bottom + lineSpace);
        } else {
            outRect.set(top, leading, bottom + lineSpace, trailing);
        }
    }
}
