package lab.com.commonview.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * A LinearLayoutManager that survives the adapter changing under a running layout: the
 * inconsistency RecyclerView reports then is dropped, and the next layout pass fixes the list.
 */
public class WrapperRecyclerViewLayoutManager extends LinearLayoutManager {

    public WrapperRecyclerViewLayoutManager(Context context) {
        super(context);
    }

    public WrapperRecyclerViewLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // the adapter changed while laying out
        }
    }
}
