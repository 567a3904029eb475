/*
 * Paging contract: hasNext gates by item count, loadMoreData fetches more.
 */
package tv.yixia.bobo.livekit.widget.recyclerview;

public interface OnLoadMoreListener {
    void loadMoreData();

    boolean hasNext(int itemCount);
}
