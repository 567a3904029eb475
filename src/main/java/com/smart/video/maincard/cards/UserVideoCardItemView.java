/*
 * Inflates the tile layout and sizes the tile as a square a third of the screen wide. It binds the
 * cover and play count of the card's video. For card type 4 that video is the one inside the
 * card's PerfectVideo; for other types it is the card's own video. refreshStat lets the list
 * update the count alone without reloading the cover.
 */
package com.smart.video.maincard.cards;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.kg.v1.common.NumberFormatUtils;
import com.smart.video.R;
import com.smart.video.maincard.CardAction;
import com.smart.video.maincard.CardDataItemForMain;

import tv.yixia.image.ImageManagerImpl;
import video.perfection.com.commonbusiness.card.BaseCardView;
import video.perfection.com.commonbusiness.image.ImageOptions;
import video.perfection.com.commonbusiness.model.Video;
import video.util.ViewUtils;

/**
 * Video tile of a user's lists, a third of the screen wide: the cover and the play count of a
 * user's video (type 2) or of a liked video (type 4). A tap sends CardAction 1.
 */
public class UserVideoCardItemView extends BaseCardView<CardDataItemForMain, CardAction> {

    private ImageView coverImg;
    private TextView statTxt;

    public UserVideoCardItemView(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        coverImg = (ImageView) findViewById(R.id.video_img);
        statTxt = (TextView) findViewById(R.id.video_stat_tx);
        // The +0.5 rounds to the nearest pixel: 1080/3 gives 360, and 1082/3 = 360.67 gives 361.
        int itemWidth = (int) (ViewUtils.getScreenWidth(getContext()) / 3F + 0.5);
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.width = itemWidth;
        lp.height = itemWidth;
        // Width and height get the same value, so the tile is square.
        setLayoutParams(lp);
        coverImg.setOnClickListener(this);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.user_video_card_item_view;
    }

    @Override
    public void onViewClick(View v) {
        // Only a tap on the cover sends the action; a tap on the count does nothing.
        if (v.getId() == R.id.video_img) {
            performAction(new CardAction(1));
        }
    }

    @Override
    protected void bindData(CardDataItemForMain data) {
        Video video = videoOf(data);
        if (video == null) {
            // A card with no video keeps whatever the view showed before.
            return;
        }
        // The old cover is cleared first, so a recycled tile does not show the previous video's
        // cover while loading or when the new video has no cover.
        coverImg.setImageDrawable(null);
        if (video.getCover() != null) {
            ImageManagerImpl.getDelegate().load(getContext(), coverImg, video.getCover().getUrl(),
                    ImageOptions.placeholderColorRes());
        }
        refreshStat(data);
    }

    /** Shows the video's play count again, after it changed. */
    public void refreshStat(CardDataItemForMain data) {
        Video video = videoOf(data);
        // When the video has no stat, the text keeps its previous value.
        if (video != null && video.getStat() != null) {
            statTxt.setText(NumberFormatUtils.formatCount(video.getStat().getPlayNum()));
        }
    }

    private static Video videoOf(CardDataItemForMain data) {
        if (data == null) {
            return null;
        }
        // For type 4 the video is nested in a PerfectVideo, and either level may be null.
        if (data.getCardType() == 4) {
            return data.getPerfectVideo() == null ? null : data.getPerfectVideo().getVideo();
        }
        return data.getVideo();
    }
}
