/*
 * Adapter for the coin chooser, with one row per coin. Each row shows the coin's logo and its
 * title followed by its amount in parentheses, and taps go to an OnItemClickListener. setData
 * replaces the adapter's copy of the list. onCreateViewHolder and onBindViewHolder hand off to
 * createItemViewHolder and bindItem. The listener must be set before rows bind, because bindItem
 * attaches click handlers only while a listener is present.
 */
package com.yk.bit.candyredpacket;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.yk.bit.walletcomponent.R;

import java.util.ArrayList;
import java.util.List;

import tv.yixia.image.ImageManagerImpl;

import video.image.span.ClipboardUtils;
import video.perfection.com.commonbusiness.image.ImageOptions;
import video.perfection.com.commonbusiness.model.CoinInfosBean;

public class ChooseCoinNameRecyclerViewAdapter extends RecyclerView.Adapter {
    private OnItemClickListener listener;

    /**
     * Receives the tapped row's position and its coin entry.
     */
    public interface OnItemClickListener<T> {
        void onItemClick(int position, T item);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(com.bit.yk.R.id.js)
        ImageView ivCoinLogo;
        @BindView(com.bit.yk.R.id.jt)
        TextView tvCoinDesAndName;

        View rootView;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView;
            ButterKnife.bind(this, itemView);
        }
    }

    private List<CoinInfosBean> coinInfos = new ArrayList<>();


    public void setData(List<CoinInfosBean> data) {
        coinInfos.clear();
        if (data != null) {
            coinInfos.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((MyViewHolder) holder, position);
    }

    @NonNull
    public MyViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycler_view_choose_coin_name, parent, false);

        MyViewHolder holder = new MyViewHolder(view);

        return holder;
    }


    public void bindItem(@NonNull final MyViewHolder holder, final int position) {
        // A null entry leaves the holder's views as they were.
        if (coinInfos.get(position) != null) {
            String img = coinInfos.get(position).getTokenCoin().getImg();
            // The logo is loaded only when ClipboardUtils.isEmpty reports the URL as non-empty,
            // using the options from ImageOptions.placeholderColorRes().
            if (!ClipboardUtils.isEmpty(img)) {
                ImageManagerImpl.getDelegate().load(holder.ivCoinLogo.getContext(), holder.ivCoinLogo, img, ImageOptions
                    .placeholderColorRes());
            }

            // For example, a coin titled X with an amount of 12.5 shows "X (12.5)".
            holder.tvCoinDesAndName.setText(coinInfos.get(position).getTokenCoin().getTitle() + " (" + coinInfos.get(position).getSCoinAmount() + ")");

            if (listener != null) {
                holder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is fixed when the row binds, and the coin is looked up
                        // again by that position on tap.
                        listener.onItemClick(position, coinInfos.get(position));
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return Math.max(coinInfos.size(), 0);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
