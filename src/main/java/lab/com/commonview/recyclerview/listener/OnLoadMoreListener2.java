package lab.com.commonview.recyclerview.listener;

/**
 * Called when the list reaches its end (onLoadMore), or when the user taps the footer after a
 * failed load (onLoadMoreRetry).
 */
public interface OnLoadMoreListener2 {
    void onLoadMore();

    void onLoadMoreRetry();
}
