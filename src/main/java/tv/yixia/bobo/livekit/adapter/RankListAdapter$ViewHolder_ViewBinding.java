/*
 * Links a ranking row holder to its rank number, avatar, name and amount views by looking up their
 * ids in the row view. It nulls all four on unbind. Each lookup fails if the view is missing or
 * has another type; the rank number view must be a CheckedTextView.
 */
package tv.yixia.bobo.livekit.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.yixia.bobo.livekit.R;

public class RankListAdapter$ViewHolder_ViewBinding implements Unbinder {
    private RankListAdapter.ViewHolder target;

    @UiThread
    public RankListAdapter$ViewHolder_ViewBinding(RankListAdapter.ViewHolder target, View source) {
        this.target = target;

        target.mRankNoTextView = Utils.findRequiredViewAsType(source, R.id.id_rank_no_textView, "field 'mRankNoTextView'", CheckedTextView.class);
        target.mAvatarImageView = Utils.findRequiredViewAsType(source, R.id.id_rank_avatar_imageView, "field 'mAvatarImageView'", ImageView.class);
        target.mRankNameTextView = Utils.findRequiredViewAsType(source, R.id.id_rank_name_textView, "field 'mRankNameTextView'", TextView.class);
        target.mRankCountTextView = Utils.findRequiredViewAsType(source, R.id.id_rank_count_textView, "field 'mRankCountTextView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RankListAdapter.ViewHolder target = this.target;
        // A second unbind throws, since the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRankNoTextView = null;
        target.mAvatarImageView = null;
        target.mRankNameTextView = null;
        target.mRankCountTextView = null;
    }
}
