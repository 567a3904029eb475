package lab.com.commonview.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A frame around one scrollable view (the refreshable view) that tells when the user has
 * scrolled to its last item.
 */
public abstract class PullRefreshBase<T extends View> extends FrameLayout {

    private final T refreshableView;
    private Mode mode = Mode.DISABLED;
    protected OnLastItemVisibleListener lastItemVisibleListener;

    public PullRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public Mode getMode() {
        return mode;
    }

    public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
        this.lastItemVisibleListener = listener;
    }

    /**
     * Which pull gestures refresh the view.
     */
    public enum Mode {
        DISABLED
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }
}
