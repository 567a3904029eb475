/*
 * Binds a TopShareRecyclerAdapter.ViewHolder's views in ButterKnife's generated style. The
 * constructor looks up the image, title and item container by id, failing if any is missing or of
 * the wrong type. It also attaches a debounced click listener that calls the holder's onItemClick.
 * unbind reverses this, nulling the holder's fields and detaching the listener.
 */
package video.perfection.com.minemodule.share;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import video.perfection.com.minemodule.R;

public class TopShareRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private TopShareRecyclerAdapter.ViewHolder target;

    /**
     * Kept so unbind removes the listener from the same view it was attached to.
     */
    private View shareItemView;

    @UiThread
    public TopShareRecyclerAdapter$ViewHolder_ViewBinding(final TopShareRecyclerAdapter.ViewHolder target, View source) {
        this.target = target;

        View view;
        target.shareImg = Utils.findRequiredViewAsType(source, R.id.share_img, "field 'shareImg'", ImageView.class);
        target.shareTitle = Utils.findRequiredViewAsType(source, R.id.share_title, "field 'shareTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.share_item, "field 'shareItem' and method 'onItemClick'");
        target.shareItem = Utils.castView(view, R.id.share_item, "field 'shareItem'", LinearLayout.class);
        shareItemView = view;
        // The debouncing listener ignores further clicks until the current one is handled, so a
        // quick double tap triggers one share.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onItemClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        TopShareRecyclerAdapter.ViewHolder target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.shareImg = null;
        target.shareTitle = null;
        target.shareItem = null;

        shareItemView.setOnClickListener(null);
        shareItemView = null;
    }
}
