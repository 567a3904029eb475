/*
 * Renders red packet rows for a RecyclerView with an optional single header at position 0 and an
 * optional single footer at the last position. getItemViewType, getItemCount and onBindViewHolder
 * all derive positions from whether headerView and footerView are set. Data rows are read from
 * items after subtracting the header offset. Each row shows media image and text, coin icon and
 * name, a claim tag and a progress bar sized from currentNum over num, and tapping a row reports
 * its id through OnItemClickListener.
 */
package com.yk.bit.candybox;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.yk.bit.walletcomponent.R;

import java.util.ArrayList;
import java.util.List;

import tv.yixia.image.ImageManagerImpl;

import video.perfection.com.commonbusiness.image.ImageOptions;
import video.perfection.com.commonbusiness.model.RedPacketListBean;

public class MyCandyRecyclerViewAdapter extends RecyclerView.Adapter {

    /**
     * Distinct codes let getItemViewType and onCreateViewHolder tell item, header and footer rows
     * apart.
     */
    private static int TYPE_ITEM = 1000;
    private static int TYPE_HEADER = 1001;
    private static int TYPE_FOOTER = 1002;

    private View headerView;
    private View footerView;
    private List<RedPacketListBean> items = new ArrayList<>();
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(String packetId);
    }

    /**
     * Replaces the whole list, and a null argument just empties it; both this and appendItems
     * notify a full data change rather than a range.
     */
    public void replaceItems(List<RedPacketListBean> initItems){
        items.clear();
        if(initItems != null){
            items.addAll(initItems);
        }
        notifyDataSetChanged();
    }

    public void appendItems(List<RedPacketListBean> appendItems){
        if(appendItems != null){
            items.addAll(appendItems);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Header and footer holders wrap the stored view itself instead of inflating a layout.
        if(viewType == TYPE_FOOTER){
            return new HeaderFooterViewHolder(footerView);
        }
        if(viewType == TYPE_HEADER){
            return new HeaderFooterViewHolder(headerView);
        }
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycler_view_my_candy,parent,false));
    }

    @Override
    public int getItemViewType(int position) {
        if(isHeaderPosition(position)){
            return TYPE_HEADER;
        }
        if(isFooterPosition(position)){
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(isHeaderPosition(position) || isFooterPosition(position)){
            return;
        }
        // data positions are shifted by one while a header is shown
        if(hasHeaderView()){
            // Example: with a header, adapter position 3 reads items.get(2).
            position--;
        }
        ImageManagerImpl.getDelegate().load(((MyViewHolder)holder).ivMyCandyVideo.getContext(),((MyViewHolder)holder).ivMyCandyVideo,
                items.get(position).getMediaImg(), ImageOptions.skipMemoryOptions());
        ((MyViewHolder)holder).tvMyCandyVideoTitle.setText(items.get(position).getMediaDesc());

        // When the coin is absent, the coin icon and name are cleared.
        if(items.get(position).getTokenCoin() != null){
            ImageManagerImpl.getDelegate().load(((MyViewHolder)holder).ivCoinIcon.getContext(),((MyViewHolder)holder).ivCoinIcon,
                    items.get(position).getTokenCoin().getImg(), ImageOptions.skipMemoryOptions());
            ((MyViewHolder)holder).tvCoinName.setText(items.get(position).getTokenCoin().getTitle());
        }else {
            ((MyViewHolder)holder).ivCoinIcon.setImageDrawable(null);
            ((MyViewHolder)holder).tvCoinName.setText("");
        }
        // Status 1 shows the count as currentNum/num, e.g. 3/10; any other status shows the status
        // string from the bean.
        if(1 == items.get(position).getStatus()) {
            ((MyViewHolder) holder).tvCandyTag.setText(items.get(position).getCurrentNum() + "/" + items.get(position).getNum());
        }else {
            ((MyViewHolder) holder).tvCandyTag.setText(items.get(position).getStatusString());
        }
        // Fraction claimed, e.g. 3 of 10 gives 0.3; both operands are cast to float so integer
        // division does not truncate it to 0.
        final float ratio = (float)items.get(position).getCurrentNum()/ (float)items.get(position).getNum();
        ((MyViewHolder) holder).ivCandyTagOuter.post(new Runnable() {
            @Override
            public void run() {
                float width = ((MyViewHolder) holder).ivCandyTagOuter.getMeasuredWidth();
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)((MyViewHolder) holder).ivCandyTagInner.getLayoutParams();
                // any non-zero progress fills at least 5% of the bar
                if(ratio < 0.05 && ratio > 0){
                    // Example: with a 200 px outer bar, ratio 0.01 gives 10 px instead of 2, while
                    // ratio 0.3 gives 60 px.
                    params.width = (int)(width* 0.05);
                }else if(ratio == 0){
                    params.width = 0;
                }
                else {
                    params.width = (int) (width * ratio);
                }
                ((MyViewHolder) holder).ivCandyTagInner.setLayoutParams(params);
            }
        });

        // Source type 2 shows the source with a bullet prefix; every other type hides the label,
        // so a recycled row does not keep a stale one.
        if(items.get(position).getSource_type() == 2){
            ((MyViewHolder) holder).tvSourceType.setText("● " + items.get(position).getSource());
            ((MyViewHolder) holder).tvSourceType.setVisibility(View.VISIBLE);
        }else {
            ((MyViewHolder) holder).tvSourceType.setVisibility(View.GONE);
        }
        // The click handler keeps the data index captured at bind time, already shifted past the
        // header, and sends the id as a string.
        final int itemPosition = position;
        ((MyViewHolder)holder).rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onItemClick(""+items.get(itemPosition).getId());
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // Header and footer each add one row; e.g. 5 items with both gives 7.
        if(hasFooterView() && hasHeaderView()){
            return items.size() + 2;
        }else if(hasFooterView()){
            return items.size() + 1;
        }else if(hasHeaderView()){
            return items.size() + 1;
        }
        return items.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        View rootView;
        @BindView(com.bit.yk.R.id.jv)
        ImageView ivMyCandyVideo;
        @BindView(com.bit.yk.R.id.jw)
        TextView tvMyCandyVideoTitle;
        @BindView(com.bit.yk.R.id.ju)
        TextView tvSourceType;
        @BindView(com.bit.yk.R.id.jx)
        ImageView ivCoinIcon;
        @BindView(com.bit.yk.R.id.jy)
        TextView tvCoinName;
        @BindView(com.bit.yk.R.id.jz)
        TextView tvCandyTag;
        @BindView(com.bit.yk.R.id.k1)
        ImageView ivCandyTagInner;
        @BindView(com.bit.yk.R.id.k0)
        ImageView ivCandyTagOuter;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            this.rootView = itemView;
            ButterKnife.bind(this,itemView);
        }
    }

    static class HeaderFooterViewHolder extends RecyclerView.ViewHolder{

        public HeaderFooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    public void addHeaderView(View headerView){
        if(hasHeaderView()){
            // Only one header is allowed; a second call throws.
            throw new IllegalStateException("hearview has already exists!");
        }else {
            // Width is forced to match the parent so the header spans the full list width.
            headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
            this.headerView = headerView;
            notifyItemInserted(0);
        }
    }

    public void addFooterView(View footerView){
        if(hasFooterView()){
            throw new IllegalStateException("footerView has already exists!");
        }else {
            footerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
            this.footerView = footerView;
            // getItemCount already counts the new footer here, so the inserted position is the
            // last one.
            notifyItemInserted(getItemCount() - 1);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }

    private boolean hasHeaderView(){
        return headerView != null;
    }

    public boolean hasFooterView(){
        return footerView != null;
    }

    private boolean isHeaderPosition(int position){
        return hasHeaderView() && position == 0;
    }

    private boolean isFooterPosition(int position){
        // The footer is the last adapter position, e.g. 6 when 5 items sit between a header and a
        // footer.
        return hasFooterView() &&position == getItemCount() - 1;
    }
}
