/*
 * Shows a gift list in which one row at a time can be selected. Each bound row stores its position
 * as a tag and uses the adapter as its click listener. A click records that position, reports the
 * gift to the ItemSelector and rebinds every row, so only the chosen row shows the selected state.
 */
package tv.yixia.bobo.livekit.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import tv.yixia.bobo.livekit.R;
import tv.yixia.bobo.livekit.base.BaseRecyclerAdapter;
import tv.yixia.bobo.livekit.simplelive.im.GiftBean;
import tv.yixia.image.ImageManagerImpl;

public class LiveGiftListAdapter extends BaseRecyclerAdapter<GiftBean, LiveGiftListAdapter.ViewHolder>
        implements View.OnClickListener {

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_live_gift)
        ImageView mCoverImageView;
        @BindView(R.id.tv_gift_describe)
        TextView mNameTextView;
        @BindView(R.id.tv_gift_amount)
        TextView mFansTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public LiveGiftListAdapter(Context context, ItemSelector itemSelector) {
        super(context);
        mItemSelector = itemSelector;
    }

    @Override
    public int getItemCount() {
        List<GiftBean> list = getDataList();
        return list == null ? 0 : list.size();
    }

    /**
     * -1 means nothing is selected, so no row matches on first display; it is not reset when the
     * data changes.
     */
    private int mCurrentSelectedIndex = -1;

    private final ItemSelector mItemSelector;

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, int viewType) {
        GiftBean item = getItem(position);
        ImageManagerImpl.getDelegate().load(mContext, holder.mCoverImageView, item.getImg(), R.drawable.live_placeholder_drawable);
        holder.mNameTextView.setText(item.getTitle());
        // String.valueOf renders desc as text whatever its declared type.
        holder.mFansTextView.setText(String.valueOf(item.getDesc()));
        // Gifts of type 1 get one amount color and all other types get another.
        holder.mFansTextView.setTextColor(item.getType() == 1 ? 0xFFFF7676 : 0xFFB4B4B4);
        // Selection is shown through the view's selected state, so the item layout's state
        // drawables decide how a selected row looks.
        holder.itemView.setSelected(position == mCurrentSelectedIndex);
        // The position is stored at bind time and stays correct because every click calls
        // notifyDataSetChanged, which rebinds all rows.
        holder.itemView.setTag(R.id.tag_first, position);
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup viewGroup, int viewType) {
        final View itemView = inflater.inflate(R.layout.live_bb_gift_adapter_item_view, viewGroup, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onClick(View v) {
        // Example: tapping the third row reads tag 2, stores it, passes getItem(2) to the selector
        // and redraws, so row 2 binds as selected and the old row as not.
        final int index = (int) v.getTag(R.id.tag_first);
        mCurrentSelectedIndex = index;
        if (mItemSelector != null) {
            GiftBean bean = getItem(index);
            mItemSelector.onSelected(bean);
        }
        // A full refresh is used so the previously selected row also loses its selected state.
        notifyDataSetChanged();
    }

    public interface ItemSelector {
        void onSelected(GiftBean bean);
    }

}
