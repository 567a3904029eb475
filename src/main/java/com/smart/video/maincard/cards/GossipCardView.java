/*
 * Shows one gossip message: the poster's avatar and name, a time line, a summary with the number
 * of liked videos, and a grid of their cover thumbnails. initViews fixes the grid's column count
 * and width once from the screen width. bindData fills the header and hands the video list to an
 * inner adapter, which is created on the first bind and reused afterwards. Clicks on the avatar,
 * the name and every thumbnail come back to onViewClick. It tells them apart by view id or by a
 * position tag the adapter sets, and turns each into a card action plus an analytics event.
 */
package com.smart.video.maincard.cards;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.kg.v1.device.DeviceInfo;
import com.smart.video.R;
import com.smart.video.maincard.CardAction;
import com.smart.video.maincard.CardDataItemForMain;

import java.util.List;

import de.hdodenhof.circleimageview.CircleImageView;

import tv.yixia.image.ImageManagerImpl;
import video.perfection.com.commonbusiness.card.BaseCardView;
import video.perfection.com.commonbusiness.image.ImageOptions;
import video.perfection.com.commonbusiness.model.GossipContent;
import video.perfection.com.commonbusiness.model.GossipDetailBean;
import video.perfection.com.commonbusiness.model.PerfectVideoBigger;
import video.perfection.com.commonbusiness.model.UserInfo;
import video.perfection.com.commonbusiness.stat.Analytics;
import video.util.ViewUtils;

public class GossipCardView extends BaseCardView<CardDataItemForMain, CardAction> {

    private CircleImageView avatarView;
    private TextView nameView;
    private TextView summaryView;
    private TextView timeView;
    private GridView videoGrid;

    public GossipCardView(Context context) {
        super(context);
    }

    public GossipCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GossipCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void initViews() {

        avatarView = (CircleImageView) findViewById(R.id.user_icon_img);
        nameView = (TextView) findViewById(R.id.gossip_name_txt);
        summaryView = (TextView) findViewById(R.id.gossip_tip_txt);
        timeView = (TextView) findViewById(R.id.gossip_line2_txt);
        videoGrid = (GridView) findViewById(R.id.gossip_data_item);
        avatarView.setOnClickListener(this);
        nameView.setOnClickListener(this);

        final int screenWidth = DeviceInfo.getScreenWidth();
        // 80 dp of the row's width are set aside, and only the rest is available to the grid.
        int freeWidth = screenWidth - ViewUtils.dpToPx(getContext(), 80);
        int eachItemWidth = ViewUtils.dpToPx(getContext(), 40);
        int stepWidth = ViewUtils.dpToPx(getContext(), 4);
        int maxNumColumn = 8;
        int minNumColumn = 4;

        // Fit as many columns as the free width allows, clamped between 4 and 8
        int numColumn = freeWidth / eachItemWidth;
        if (numColumn > maxNumColumn) {
            numColumn = maxNumColumn;
        } else if (numColumn < minNumColumn) {
            numColumn = minNumColumn;
        }

        // n columns need n items plus n - 1 gaps of 4 dp. In the example 7 * 120 + 6 * 12 = 912 px
        // exceeds 840, so one column is dropped and the width recomputed as 6 * 120 + 5 * 12 = 780
        // px.
        int realGridViewWidth = eachItemWidth * numColumn + (numColumn - 1) * stepWidth;
        if (realGridViewWidth > freeWidth) {
            numColumn -= 1;
            realGridViewWidth = eachItemWidth * numColumn + (numColumn - 1) * stepWidth;
        }

        videoGrid.setNumColumns(numColumn);
        ViewGroup.LayoutParams lp = videoGrid.getLayoutParams();
        // The width is pinned only when the grid already has layout params; the column count is
        // set either way.
        if (lp != null) {
            lp.width = realGridViewWidth;
            videoGrid.setLayoutParams(lp);
        }
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.gossip_card_item_video_view;
    }

    @Override
    protected void bindData(CardDataItemForMain data) {

        GossipDetailBean gossipInfo = data.getGossipDetail();
        GossipContent msgContent = gossipInfo.getMsgContent();
        UserInfo userInfo = gossipInfo.getUserInfo();

        String imageURL = userInfo.getUser().getUserIcon();
        ImageManagerImpl.getDelegate().load(getContext(), avatarView, imageURL,
                ImageOptions.userIconDefaultRes());
        nameView.setText(userInfo.getUser().getUserName());

        timeView.setText(gossipInfo.getBaguaTime());
        // The count covers the whole list, while the grid shows at most eight of its entries.
        summaryView.setText("喜欢了" + msgContent.getVideoList().size() + "个视频");

        // The adapter is kept across binds; setItems swaps the list and notifies the grid, which
        // is then given the same adapter again.
        if (videoAdapter == null) {
            videoAdapter = new GossipVideoAdapter();
        }
        videoAdapter.setItems(msgContent.getVideoList());
        videoGrid.setAdapter(videoAdapter);
    }

    private BaseListAdapter<PerfectVideoBigger> videoAdapter;

    /**
     * Shared list plumbing for the grid. It keeps the list reference it is given and reports at
     * most eight items, so getView is only asked for positions 0 to 7. A null list counts as
     * empty.
     */
    private abstract class BaseListAdapter<T> extends BaseAdapter {
        List<T> items;

        public void setItems(List<T> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            int count = items == null ? 0 : items.size();
            return Math.min(count, 8);
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    /**
     * The inflated child layout's root is itself the ImageView, so the holder simply keeps that
     * root cast to its type.
     */
    private static class GossipVideoHolder {
        ImageView thumbView;

        GossipVideoHolder(View contentView) {
            this.thumbView = (ImageView) contentView;
        }
    }

    private class GossipVideoAdapter extends BaseListAdapter<PerfectVideoBigger> {
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View contentView = convertView;
            if (contentView == null) {
                contentView = LayoutInflater.from(getContext()).inflate(R.layout.gossip_card_item_video_child_view, parent, false);
            }
            GossipVideoHolder holder = null;
            // Only a holder set earlier by this adapter is reused; a view with any other tag gets
            // a fresh holder.
            if (contentView.getTag() instanceof GossipVideoHolder) {
                holder = (GossipVideoHolder) contentView.getTag();
            }
            if (holder == null) {
                holder = new GossipVideoHolder(contentView);
                // The click listener is attached only when a holder is created; recycled views
                // already carry it.
                holder.thumbView.setOnClickListener(GossipCardView.this);
            }
            contentView.setTag(holder);

            PerfectVideoBigger o = items.get(position);
            String imageURL = "";
            // A missing video or cover leaves the URL empty, and that empty URL is passed to the
            // loader with the placeholder color options.
            if (o != null && o.getVideo() != null && o.getVideo().getCover() != null) {
                imageURL = o.getVideo().getCover().getUrl();
            }

            ImageManagerImpl.getDelegate().load(getContext(), holder.thumbView, imageURL, ImageOptions.placeholderColorRes());

            // The thumbnail is the same view that carries the holder as its plain tag. The
            // position therefore goes under a separate key, which onViewClick uses to recognise
            // a thumbnail click.
            holder.thumbView.setTag(R.id.gossip_inner_adapter_item_tag, position);
            return contentView;
        }
    }

    @Override
    public void onViewClick(View v) {
        // The avatar and the name both send action code 2 with position -1; only the analytics
        // event name differs.
        if (v.getId() == R.id.user_icon_img || v.getId() == R.id.gossip_name_txt) {
            CardAction action = new CardAction(2);
            action.setPosition(-1);
            performAction(action);
            if(v.getId() == R.id.user_icon_img) {
                Analytics.onEvent("message_gossip_avatar");
            }else{
                Analytics.onEvent("message_gossip_name");
            }
            // Returning here keeps header clicks away from the thumbnail check below.
            return;
        }

        Object tag = v.getTag(R.id.gossip_inner_adapter_item_tag);
        // Only views tagged by the adapter carry an Integer under this key, so other clicks are
        // ignored. The grid index is reported with action code 4.
        if (tag instanceof Integer) {
            int position = (int) tag;
            CardAction action = new CardAction(4);
            action.setPosition(position);
            performAction(action);
            Analytics.onEvent("message_gossip_video");
        }
    }
}
