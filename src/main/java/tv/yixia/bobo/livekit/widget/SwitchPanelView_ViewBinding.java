/*
 * Binds SwitchPanelView's three panel buttons by id into its package-private fields and wires each
 * button to call startClickEventTask through a debouncing click listener. References to the
 * clicked views are kept so unbind can detach the listeners and clear the fields. unbind may run
 * only once.
 */
package tv.yixia.bobo.livekit.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import tv.yixia.bobo.livekit.R;

public class SwitchPanelView_ViewBinding implements Unbinder {

    private SwitchPanelView target;

    private View giftClickView;

    private View commentClickView;

    private View moreClickView;

    @UiThread
    public SwitchPanelView_ViewBinding(SwitchPanelView target) {
        // Uses the target view itself as the root for finding the buttons, which works because
        // SwitchPanelView inflates its layout into itself.
        this(target, target);
    }

    @UiThread
    public SwitchPanelView_ViewBinding(final SwitchPanelView target, View source) {
        this.target = target;

        View view;

        // findRequiredView throws if the id is missing from the layout, and the description names
        // the field and method for the error message.
        view = Utils.findRequiredView(source, R.id.id_panel_gift_imageView, "field 'mPanelGiftImageView' and method 'startClickEventTask'");
        target.mPanelGiftImageView = Utils.castView(view, R.id.id_panel_gift_imageView, "field 'mPanelGiftImageView'", ImageView.class);
        // Kept only so unbind can remove the listener later.
        giftClickView = view;
        // A DebouncingOnClickListener ignores a click that comes too soon after the last one, so
        // fast repeated taps, including performClick calls, can be dropped.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.startClickEventTask(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.id_panel_comment_imageView, "field 'mPanelCommentImageView' and method 'startClickEventTask'");
        target.mPanelCommentImageView = Utils.castView(view, R.id.id_panel_comment_imageView, "field 'mPanelCommentImageView'", ImageView.class);
        commentClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.startClickEventTask(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.id_panel_more_imageView, "field 'mPanelMoreImageView' and method 'startClickEventTask'");
        target.mPanelMoreImageView = Utils.castView(view, R.id.id_panel_more_imageView, "field 'mPanelMoreImageView'", ImageView.class);
        moreClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.startClickEventTask(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SwitchPanelView target = this.target;
        // A second call fails here instead of hitting null listener views below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clears the target before the fields are nulled, so a failure part-way still leaves this
        // binding marked as cleared.
        this.target = null;

        target.mPanelGiftImageView = null;
        target.mPanelCommentImageView = null;
        target.mPanelMoreImageView = null;

        // Detaching the listeners stops any later click on these views from calling back into the
        // target.
        giftClickView.setOnClickListener(null);
        giftClickView = null;
        commentClickView.setOnClickListener(null);
        commentClickView = null;
        moreClickView.setOnClickListener(null);
        moreClickView = null;
    }

}
