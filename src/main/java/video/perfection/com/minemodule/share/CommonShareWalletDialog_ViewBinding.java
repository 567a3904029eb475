/*
 * Binds the wallet share dialog's three view fields from its layout and clears them on unbind,
 * failing if any view is missing or of the wrong type. No click listeners are set here, since the
 * dialog sets its own.
 */
package video.perfection.com.minemodule.share;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import video.perfection.com.minemodule.R;

public class CommonShareWalletDialog_ViewBinding implements Unbinder {
    private CommonShareWalletDialog target;

    @UiThread
    public CommonShareWalletDialog_ViewBinding(CommonShareWalletDialog target) {
        // Uses the window's decor view as the lookup root.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CommonShareWalletDialog_ViewBinding(CommonShareWalletDialog target, View source) {
        this.target = target;

        target.mShareRecyclerViewRow1 = Utils.findRequiredViewAsType(source, R.id.share_recycler_view_row_1, "field \'mShareRecyclerViewRow1\'", RecyclerView.class);
        target.mContainer = Utils.findRequiredViewAsType(source, R.id.out_side_container, "field 'mContainer'", RelativeLayout.class);
        target.contentView = Utils.findRequiredView(source, R.id.content_container, "field 'contentView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        CommonShareWalletDialog target = this.target;
        // Unbinding twice throws because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mShareRecyclerViewRow1 = null;
        target.mContainer = null;
        target.contentView = null;
    }
}
