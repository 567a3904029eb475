package lab.com.commonview.recyclerview.listener;

/**
 * Called when the user pulls the list down past its top.
 */
public interface OnRefreshListener {
    void onRefresh();
}
