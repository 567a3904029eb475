/*
 * Asks for the next page when scrolling stops with the last item visible and the listener reports
 * more data. At each idle state it passes the item count to OnLoadMoreListener.hasNext, then
 * checks the bottom edge through RecyclerViewExtension.
 */
package tv.yixia.bobo.livekit.widget.recyclerview;

import android.support.v7.widget.RecyclerView;

/**
 * 基于RecyclerView的无限滑动列表监听<br>
 */
public class EndlessRecyclerViewScrollListener extends RecyclerView.OnScrollListener {
    /**
     * 数据加载更多回调
     */
    private OnLoadMoreListener mOnLoadMoreListener;

    public EndlessRecyclerViewScrollListener(OnLoadMoreListener onLoadMoreListener) {
        mOnLoadMoreListener = onLoadMoreListener;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Only the change to idle counts, so one fling gives at most one request; a null listener
        // turns loading off.
        if (mOnLoadMoreListener != null && newState == RecyclerView.SCROLL_STATE_IDLE) {
            if (mOnLoadMoreListener.hasNext(layoutManager.getItemCount()) && isViewReachBottomEdge(layoutManager)) {
                mOnLoadMoreListener.loadMoreData();
            }
        }
    }

    private boolean isViewReachBottomEdge(RecyclerView.LayoutManager layoutManager) {
        // True when the last visible position equals itemCount - 1, e.g. 20 items with position 19
        // on screen.
        return RecyclerViewExtension.getLastVisiblePosition(layoutManager) == layoutManager.getItemCount() - 1;
    }
}
