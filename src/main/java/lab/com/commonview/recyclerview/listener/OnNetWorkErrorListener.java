package lab.com.commonview.recyclerview.listener;

/**
 * Set when a page failed to load; called when the user taps the footer's network-error text.
 */
public interface OnNetWorkErrorListener {
    void onNetWorkError();
}
