/*
 * Adapter for the received-candy list, showing an optional header row, then one row per record,
 * then an optional footer row. The header and footer views are set once, and their presence shifts
 * positions. getItemViewType, getItemCount and onBindViewHolder all work out the offset from the
 * same hasHeader and hasFooter checks. setItems replaces the records, and addItems appends them
 * after the existing ones.
 */
package com.yk.bit.candybox;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.yk.bit.walletcomponent.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import video.perfection.com.commonbusiness.model.RedPacketInfoListBean;

public class AlreadyGetCandyRecyclerViewAdapter extends RecyclerView.Adapter {

    /**
     * View type codes: TYPE_HEADER and TYPE_FOOTER rows reuse the stored views, and TYPE_NORMAL
     * rows inflate a record layout.
     */
    private static int TYPE_NORMAL = 1000;
    private static int TYPE_HEADER = 1001;
    private static int TYPE_FOOTER = 1002;
    private View headerView;
    private View footerView;

    private List<RedPacketInfoListBean> candies = new ArrayList<>();

    /**
     * A null list clears the rows without adding any.
     */
    public void setItems(List<RedPacketInfoListBean> data) {
        candies.clear();
        if (!(data == null)) {
            candies.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void addItems(List<RedPacketInfoListBean> data) {
        if (!(data == null)) {
            candies.addAll(data);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The footer and header rows wrap the single stored view in a plain holder, so each
        // appears at most once.
        if(viewType == TYPE_FOOTER){
            return new MyCandyRecyclerViewAdapter.HeaderFooterViewHolder(footerView);
        }else if(viewType == TYPE_HEADER){
            return new MyCandyRecyclerViewAdapter.HeaderFooterViewHolder(headerView);
        }
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycler_view_already_get_candy, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        // The header check comes first, so with a header but no records, position 0 is the header.
        return isHeaderPosition(position) ? TYPE_HEADER :
                isFooterPosition(position) ? TYPE_FOOTER :
                        TYPE_NORMAL ;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Header and footer rows need no data binding.
        if(!isHeaderPosition(position) && !isFooterPosition(position)) {
            // With a header, adapter position 3 maps to record index 2. The creation time is
            // passed to Date as milliseconds and shown in local time.
            if (hasHeader())
                position--;
            ((MyViewHolder)holder).tvCandyTargetUserName.setText(candies.get(position).getAuthorName());
            ((MyViewHolder)holder).tvGetCandyTime.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(candies.get(position).getCreationTime())));
            ((MyViewHolder)holder).tvGetCandyNum.setText(candies.get(position).getAmount() + candies.get(position).getCoinName());
        }
    }

    @Override
    public int getItemCount() {
        // For example, 5 records with both a header and a footer give 7 rows, and with only one of
        // them they give 6.
        return hasFooter() && hasHeader() ? candies.size() + 2 :
                hasFooter() ? candies.size() + 1 :
                        hasHeader() ? candies.size() + 1 :
                                candies.size();
    }

    /**
     * 初始化view
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(com.bit.yk.R.id.tv_candy_target_user_name)
        TextView tvCandyTargetUserName;
        @BindView(com.bit.yk.R.id.tv_get_candy_time)
        TextView tvGetCandyTime;
        @BindView(com.bit.yk.R.id.tv_get_candy_num)
        TextView tvGetCandyNum;

        View rootView;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView;
            ButterKnife.bind(this, rootView);
        }
    }

    /**
     * Throws if a header is already set; otherwise the header is inserted at position 0.
     */
    public void addHeaderView(View headerView) {
        if (hasHeader()) {
            throw new IllegalStateException("hearview has already exists!");
        } else {
            headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            this.headerView = headerView;
            notifyItemInserted(0);
        }
    }

    public void addFooterView(View footerView) {
        if (hasFooter()) {
            throw new IllegalStateException("footerView has already exists!");
        } else {
            footerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            this.footerView = footerView;
            // getItemCount already counts the new footer, so count minus 1 is the footer's
            // position. For example, 5 records and no header give position 5.
            notifyItemInserted(getItemCount() - 1);
        }
    }

    private boolean hasHeader() {
        return headerView != null;
    }

    public boolean hasFooter() {
        return footerView != null;
    }

    private boolean isHeaderPosition(int position) {
        return hasHeader() && position == 0;
    }

    private boolean isFooterPosition(int position) {
        // The footer is always the last row, wherever the header and records end.
        return hasFooter() && (position == getItemCount() - 1);
    }

    static class HeaderFooterViewHolder extends RecyclerView.ViewHolder {
        public HeaderFooterViewHolder(View itemView) {
            super(itemView);
        }
    }
}
