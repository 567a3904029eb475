/*
 * Reads the first and last visible adapter positions from a RecyclerView layout manager. Linear
 * and grid managers answer directly. A staggered grid reports one position per span, which is
 * reduced to its smallest or largest value. Any other manager falls back to 0 for the first
 * position and itemCount - 1 for the last.
 */
package tv.yixia.bobo.livekit.widget.recyclerview;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * RecyclerView扩展
 */
public class RecyclerViewExtension {
    /**
     * Only static helpers, so no instances are created.
     */
    private RecyclerViewExtension() {
    }

    /**
     * 返回第一个可见Item的position
     */
    public static int getFirstVisiblePosition(RecyclerView.LayoutManager layoutManager) {
        int firstVisible = 0;

        if (layoutManager instanceof LinearLayoutManager) {
            firstVisible = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        } else if (layoutManager instanceof GridLayoutManager) {
            firstVisible = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggered = (StaggeredGridLayoutManager) layoutManager;
            // Sized to the span count so the manager fills one slot per column, e.g. 3 spans give
            // 3 entries.
            int[] pos = new int[staggered.getSpanCount()];
            firstVisible = getMinPosition(staggered.findFirstVisibleItemPositions(pos));
        }

        return firstVisible;
    }


    /**
     * 返回当前最后可见的一个项目的position(position从0开始）
     */
    public static int getLastVisiblePosition(RecyclerView.LayoutManager layoutManager) {
        int lastVisible;
        if (layoutManager instanceof LinearLayoutManager) {
            lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof GridLayoutManager) {
            lastVisible = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggered = (StaggeredGridLayoutManager) layoutManager;
            int[] pos = new int[staggered.getSpanCount()];
            // The largest span position is the last visible item; spans [7, 9, 8] give 9.
            lastVisible = getMaxPosition(staggered.findLastVisibleItemPositions(pos));
        } else {
            // An unknown manager counts as showing its last item, so the scroll listener treats
            // the bottom as reached.
            lastVisible = layoutManager.getItemCount() - 1;
        }

        return lastVisible;
    }

    /**
     * 最大位置
     */
    private static int getMaxPosition(int[] positions) {
        // Starting at MIN_VALUE lets any real position replace it.
        int maxPosition = Integer.MIN_VALUE;

        for (int position : positions) {
            maxPosition = Math.max(maxPosition, position);
        }

        return maxPosition;
    }

    /**
     * 最小位置
     */
    private static int getMinPosition(int[] positions) {
        // Starting at MAX_VALUE, spans [2, 0, 1] reduce to 0.
        int minPosition = Integer.MAX_VALUE;

        for (int position : positions) {
            minPosition = Math.min(minPosition, position);
        }

        return minPosition;
    }
}
