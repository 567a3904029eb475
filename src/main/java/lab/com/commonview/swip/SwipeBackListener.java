package lab.com.commonview.swip;

/**
 * Follows a swipe-back gesture of a SwipeBackLayout.
 */
public interface SwipeBackListener {

    /**
     * @param fraction how far the content has moved off, 0 to 1
     * @param state    the ViewDragHelper state (idle, dragging, settling)
     */
    void onSwipeProgress(float fraction, int state);

    default void onSwipeStart() {
    }

    /**
     * The content has left the screen.
     */
    void onSwipeBackFinished();

    /**
     * The gesture has been switched on or off.
     */
    default void onSwipeEdgeChanged(boolean enabled) {
    }

    /**
     * The content has settled back in place.
     */
    void onSwipeCancel();
}
