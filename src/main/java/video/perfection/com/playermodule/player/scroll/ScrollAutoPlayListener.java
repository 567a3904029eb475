/*
 * Picks the item at the top of a RecyclerView to play once scrolling stops, and tells the item
 * that played before to stop. onScrolled marks that movement happened and records its direction.
 * On reaching idle with that mark set, onScrollStateChanged clears it and finds the first visible
 * item through the LinearLayoutManager. If that item's top edge is not clipped and its itemView
 * implements OnItemPlayListener, the old view gets onPlayStateChanged(false) and the new one gets
 * onPlayStateChanged(true). The playing view is held weakly, so this listener does not keep it
 * alive.
 */
package video.perfection.com.playermodule.player.scroll;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.lang.ref.WeakReference;

public class ScrollAutoPlayListener extends RecyclerView.OnScrollListener {
    /**
     * Starts true, so the first transition to idle checks the top item even before any scroll has
     * been reported.
     */
    private boolean pending = true;
    private int lastScrollState = RecyclerView.SCROLL_STATE_IDLE;
    private Rect visibleRect = new Rect();
    private WeakReference<View> currentPlayingView;
    private boolean scrollingUp = false;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView recyclerView;

    public ScrollAutoPlayListener(RecyclerView.LayoutManager layoutManager, RecyclerView recyclerView) {
        this.layoutManager = layoutManager;
        this.recyclerView = recyclerView;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (pending && newState == RecyclerView.SCROLL_STATE_IDLE) {
            pending = false;
            // Only a LinearLayoutManager takes part; with any other manager, reaching idle just
            // clears pending.
            if (recyclerView != null && layoutManager != null && layoutManager instanceof LinearLayoutManager) {
                RecyclerView.ViewHolder topHolder = recyclerView.findViewHolderForAdapterPosition(((LinearLayoutManager) layoutManager)
                        .findFirstVisibleItemPosition());
                View topView = topHolder != null ? topHolder.itemView : null;
                if (topView != null) {
                    if (isFullyVisible(topView)) {
                        if (topView instanceof OnItemPlayListener) {
                            if (currentPlayingView != null) {
                                View prePlayingView = currentPlayingView.get();
                                if (prePlayingView != null) {
                                    ((OnItemPlayListener) prePlayingView).onPlayStateChanged(false, scrollingUp);
                                }
                                // If the top view is the one already playing, it receives false
                                // and then true.
                                currentPlayingView = new WeakReference<View>(topView);
                            } else {
                                currentPlayingView = new WeakReference<View>(topView);
                            }
                            ((OnItemPlayListener) topView).onPlayStateChanged(true, scrollingUp);
                        }
                    }
                }
            }
        }
        lastScrollState = newState;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (dy != 0) {
            pending = true;
            if (layoutManager instanceof LinearLayoutManager
                    && ((LinearLayoutManager) layoutManager).getOrientation() == LinearLayoutManager.VERTICAL) {
                // For example, dy = -12 gives scrollingUp true and dy = 8 gives false.
                scrollingUp = dy < 0;
            } else {
                scrollingUp = dx < 0;
            }
        }
    }

    public boolean isFullyVisible(View view) {
        // getLocalVisibleRect fails when the view is entirely off-screen. top == 0 only requires
        // that none of the top is hidden, so a view with its bottom cut off still counts, while
        // one with its top 30 px hidden gives top = 30 and fails.
        return view != null && view.getLocalVisibleRect(visibleRect) && visibleRect.top == 0;
    }

    public interface OnItemPlayListener {
        void onPlayStateChanged(boolean isPlaying, boolean scrollingUp);
    }
}
