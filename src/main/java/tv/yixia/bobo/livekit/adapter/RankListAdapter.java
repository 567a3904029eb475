/*
 * Shows a ranked list of RewardDetail entries, each row with its 1-based rank, avatar, name, and
 * amount followed by the coin name. A flag fixed at construction switches the styling. When it is
 * false, the name, count and rank views are marked selected. When it is true, the first three
 * ranks are checked and each row gets vertical padding.
 */
package tv.yixia.bobo.livekit.adapter;

import video.util.ViewUtils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import tv.yixia.bobo.livekit.R;
import tv.yixia.bobo.livekit.base.BaseRecyclerAdapter;
import tv.yixia.bobo.livekit.model.RewardDetail;
import tv.yixia.image.ImageManagerImpl;

public class RankListAdapter extends BaseRecyclerAdapter<RewardDetail, RankListAdapter.ViewHolder> {

    private int mOffsetWidth;
    private boolean isRewardTotal;

    public RankListAdapter(Context context, boolean isRewardTotal) {
        super(context);
        this.isRewardTotal = isRewardTotal;
        // This is 10 dp converted to pixels once, then used as the top and bottom padding of
        // total-ranking rows.
        mOffsetWidth = (int) ViewUtils.dpToPx(context, 10);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, int viewType) {
        RewardDetail rewardDetail = getItem(position);
        holder.mRankNameTextView.setSelected(!isRewardTotal);
        holder.mRankCountTextView.setSelected(!isRewardTotal);
        if (!isRewardTotal) {
            holder.mRankNoTextView.setSelected(true);
        } else {
            // Positions 0, 1 and 2 are checked, so the top three ranks look different. Position 3
            // onward is unchecked, which also resets recycled rows.
            holder.mRankNoTextView.setChecked(position < 3);
            holder.itemView.setPadding(0, mOffsetWidth, 0, mOffsetWidth);
        }
        // The rank text is position plus one, so position 0 shows "1".
        holder.mRankNoTextView.setText(position + 1 + "");
        holder.mRankNameTextView.setText(rewardDetail.getName());
        // The amount and coin name are joined with no separator.
        holder.mRankCountTextView.setText(rewardDetail.getS_amount() + rewardDetail.getCoin_name());

        ImageManagerImpl.getDelegate().load(mContext,
                holder.mAvatarImageView,
                rewardDetail.getAvatar(),
                R.drawable.live_placeholder_drawable
        );
    }

    @Override
    public ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.live_bb_rank_adapter_item_view, parent, false));
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.id_rank_no_textView)
        CheckedTextView mRankNoTextView;
        @BindView(R.id.id_rank_avatar_imageView)
        ImageView mAvatarImageView;
        @BindView(R.id.id_rank_name_textView)
        TextView mRankNameTextView;
        @BindView(R.id.id_rank_count_textView)
        TextView mRankCountTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
