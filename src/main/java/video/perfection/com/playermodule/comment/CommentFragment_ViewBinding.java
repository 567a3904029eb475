/*
 * Connects a CommentFragment to the views under a root view. It finds the swipe-back layout, the
 * pull-to-refresh list, the tip view and the input text by id, casts each to its type, and wires
 * three click handlers. The constructor must run after the layout is inflated. unbind must run
 * once, when the views go away; it clears the fragment's fields and the listeners so the fragment
 * no longer points at those views. A second unbind throws.
 */
package video.perfection.com.playermodule.comment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import lab.com.commonview.pulltorefresh.PullToRefreshListView;
import lab.com.commonview.swip.SwipeBackLayout;
import video.perfection.com.playermodule.R;
import video.perfection.com.playermodule.view.CommonPlayerModuleTip;

/**
 * Binds the comment page's views by id and its three clicks: the input line opens the comment
 * dialog, the close button and the empty area above the list close the page.
 */
public class CommentFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; the null check on it is what makes a second unbind fail.
     */
    private CommentFragment target;
    /**
     * These three are kept only so that unbind can remove the listeners set on them.
     */
    private View inputView;
    private View closeView;
    private View emptyAreaView;

    @UiThread
    public CommentFragment_ViewBinding(final CommentFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the layout or the view has
        // another type. The quoted text names the field in that error.
        target.mSwipeDownBackView = Utils.findRequiredViewAsType(source, R.id.player_module_comment_swipe_back, "field 'mSwipeDownBackView'", SwipeBackLayout.class);
        target.mListView = Utils.findRequiredViewAsType(source, R.id.player_module_comment_list, "field 'mListView'", PullToRefreshListView.class);
        target.mTips = Utils.findRequiredViewAsType(source, R.id.player_module_comment_tips, "field 'mTips'", CommonPlayerModuleTip.class);
        // One lookup serves both the inputTxt field and the click listener, so the view is found
        // once and then cast to TextView.
        View view = Utils.findRequiredView(source, R.id.player_module_comment_input_tx, "field 'inputTxt' and method 'onClickInputComment'");
        target.inputTxt = Utils.castView(view, R.id.player_module_comment_input_tx, "field 'inputTxt'", TextView.class);
        inputView = view;
        // DebouncingOnClickListener drops further clicks until the main thread has run again after
        // the first one, so a fast double tap calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickInputComment();
            }
        });
        closeView = Utils.findRequiredView(source, R.id.player_module_comment_close, "method 'onClickClose'");
        closeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickClose();
            }
        });
        // Bound as a click, so it fires on a tap in the area above the list rather than on any
        // touch.
        emptyAreaView = Utils.findRequiredView(source, R.id.player_module_comment_empty_area, "method 'onTouchEmptyArea'");
        emptyAreaView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTouchEmptyArea();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CommentFragment target = this.target;
        // Fails fast instead of clearing the fields a second time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The binding drops its own reference to the fragment before it clears the fragment's
        // fields.
        this.target = null;

        target.mSwipeDownBackView = null;
        target.mListView = null;
        target.mTips = null;
        target.inputTxt = null;

        // The anonymous listeners capture target, so removing them stops the views from holding on
        // to the fragment.
        inputView.setOnClickListener(null);
        inputView = null;
        closeView.setOnClickListener(null);
        closeView = null;
        emptyAreaView.setOnClickListener(null);
        emptyAreaView = null;
    }
}
