/*
 * Lists received red-packet entries, each showing a user name, creation time and amount with coin
 * name, with at most one header view at position 0 and one footer view at the last position.
 * setData replaces the list and addData appends to it, and both redraw every row. getItemCount
 * adds one slot for each header or footer present, and getItemViewType picks the type from the
 * position. onBindViewHolder skips those slots and shifts the position down by one when a header
 * exists. Header and footer are added through addHeaderView and addFooterView, once each.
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

import video.perfection.com.commonbusiness.model.RedPacketInfosListBean;

public class MyPutCandyAlreadyGetRecyclerViewAdapter extends RecyclerView.Adapter {

    /**
     * Adapter-owned list; setData and addData copy elements into it, so later changes to the
     * caller's list are not seen here.
     */
    private List<RedPacketInfosListBean> dataList = new ArrayList<>();


    public void setData(List<RedPacketInfosListBean> data) {
        dataList.clear();
        if (data != null) {
            dataList.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void addData(List<RedPacketInfosListBean> data) {
        if (data != null) {
            dataList.addAll(data);
        }
        notifyDataSetChanged();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(com.bit.yk.R.id.jp)
        TextView tvCandyTargetUserName;
        @BindView(com.bit.yk.R.id.jq)
        TextView tvGetCandyTime;
        @BindView(com.bit.yk.R.id.jr)
        TextView tvGetCandyNum;

        View rootView;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView;
            // ButterKnife.bind fills the three TextView fields from itemView, and rootView keeps
            // the row itself.
            ButterKnife.bind(this, itemView);
        }
    }


    private View headerView;
    private View footerView;

    /**
     * Three distinct view type values: 1000 marks a data row, 1001 the header and 1002 the footer.
     */
    private static int TYPE_ITEM = 1000;
    private static int TYPE_HEADER = 1001;
    private static int TYPE_FOOTER = 1002;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Header and footer slots reuse the stored view instead of inflating one, wrapped in
        // MyCandyRecyclerViewAdapter's holder type.
        if (viewType == TYPE_FOOTER) {
            return new MyCandyRecyclerViewAdapter.HeaderFooterViewHolder(footerView);
        }
        if (viewType == TYPE_HEADER) {
            return new MyCandyRecyclerViewAdapter.HeaderFooterViewHolder(headerView);
        }
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycler_view_already_get_candy, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        return isHeaderPosition(position) ? TYPE_HEADER : isFooterPosition(position) ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (isHeaderPosition(position) || isFooterPosition(position)) {
            return;
        }
        // With a header, adapter position p maps to dataList index p-1. For example, a header, a
        // footer and 3 items give a count of 5, and positions 1..3 read indices 0..2.
        if (this.hasHeaderView()) {
            position--;
        }
        ((MyViewHolder) holder).tvCandyTargetUserName.setText(dataList.get(position).getUserName());
        ((MyViewHolder) holder).tvGetCandyTime.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(dataList.get(position).getCreationTime())));
        ((MyViewHolder) holder).tvGetCandyNum.setText(dataList.get(position).getAmount() + dataList.get(position).getCoinName());
    }

    @Override
    public int getItemCount() {
        // The footer always stays last because isFooterPosition compares the position against this
        // count.
        if (hasFooterView() && hasHeaderView()) {
            return dataList.size() + 2;
        }
        if (hasFooterView()) {
            return dataList.size() + 1;
        }
        if (hasHeaderView()) {
            return dataList.size() + 1;
        }
        return dataList.size();
    }

    /**
     * 添加headerView
     */
    public void addHeaderView(View headerView) {
        if (hasHeaderView()) {
            throw new IllegalStateException("hearview has already exists!");
        } else {
            // Forces full width and content height before the view is used as a row.
            headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            this.headerView = headerView;
            this.notifyItemInserted(0);
        }
    }

    /**
     * 添加FootView
     */
    public void addFooterView(View footView) {
        if (hasFooterView()) {
            throw new IllegalStateException("footerView has already exists!");
        } else {
            footView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            this.footerView = footView;
            // footerView is set first, so getItemCount already counts it. With no header and 3
            // items it returns 4, and the insert is reported at position 3.
            this.notifyItemInserted(getItemCount() - 1);
        }
    }


    private boolean hasHeaderView() {
        return headerView != null;
    }

    public boolean hasFooterView() {
        return footerView != null;
    }

    private boolean isHeaderPosition(int position) {
        return this.hasHeaderView() && position == 0;
    }

    private boolean isFooterPosition(int position) {
        return (this.hasFooterView() && position == this.getItemCount() - 1);
    }

    static class HeaderFooterViewHolder extends RecyclerView.ViewHolder {

        /**
         * Holds the given view and binds no fields.
         */
        public HeaderFooterViewHolder(View itemView) {
            super(itemView);
        }
    }

}
