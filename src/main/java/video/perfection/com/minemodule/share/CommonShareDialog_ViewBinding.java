/*
 * Connects the share dialog's annotated fields to views in its layout and wires the cancel button,
 * then undoes both on unbind. A missing view or a wrong type fails at bind time, and unbind may
 * run only once per binding.
 */
package video.perfection.com.minemodule.share;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import video.perfection.com.minemodule.R;

public class CommonShareDialog_ViewBinding implements Unbinder {
    private CommonShareDialog target;
    private View shareCancelView;

    @UiThread
    public CommonShareDialog_ViewBinding(CommonShareDialog target) {
        // With no explicit root, views are looked up from the dialog window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CommonShareDialog_ViewBinding(final CommonShareDialog target, View source) {
        this.target = target;

        target.mShareRecyclerViewRow1 = Utils.findRequiredViewAsType(source, R.id.share_recycler_view_row_1, "field \'mShareRecyclerViewRow1\'", RecyclerView.class);
        target.mShareRecyclerViewRow2 = Utils.findRequiredViewAsType(source, R.id.share_recycler_view_row_2, "field 'mShareRecyclerViewRow2'", RecyclerView.class);
        target.mBgCover = Utils.findRequiredView(source, R.id.mine_module_share_bg_cover, "field 'mBgCover'");
        // One lookup serves both the field and the click handler; the view is kept so unbind can
        // remove the listener.
        shareCancelView = Utils.findRequiredView(source, R.id.btn_share_cancel, "field 'mShareCancelBtn' and method 'onShareCancel'");
        target.mShareCancelBtn = Utils.castView(shareCancelView, R.id.btn_share_cancel, "field 'mShareCancelBtn'", TextView.class);
        // The debouncing listener drops repeat clicks that arrive before it re-enables itself, and
        // it routes accepted clicks to onShareCancel.
        shareCancelView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onShareCancel();
            }
        });

        target.mShareTip = Utils.findRequiredViewAsType(source, R.id.share_tips, "field 'mShareTip'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CommonShareDialog target = this.target;
        // A second call throws because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mShareRecyclerViewRow1 = null;
        target.mShareRecyclerViewRow2 = null;
        target.mBgCover = null;
        target.mShareCancelBtn = null;
        target.mShareTip = null;

        // Removing the listener stops the button from holding a reference back to the dialog.
        shareCancelView.setOnClickListener(null);
        shareCancelView = null;
    }
}
