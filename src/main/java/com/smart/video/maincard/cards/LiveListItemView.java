/*
 * Shows one live stream tile with the host name, cover, title and viewer count, all taken from the
 * PerfectVideo's live object. initViews sets the video container's height from the screen width,
 * and any tap on the tile raises action 22. The layout and view ids come from the player module's
 * R class.
 */
package com.smart.video.maincard.cards;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.smart.video.maincard.CardAction;
import com.smart.video.maincard.CardDataItemForMain;

import tv.yixia.image.ImageManagerImpl;
import video.util.ViewUtils;
import video.perfection.com.commonbusiness.card.BaseCardView;
import video.perfection.com.commonbusiness.image.ImageOptions;
import video.perfection.com.commonbusiness.model.LiveObj;
import video.perfection.com.commonbusiness.model.PerfectVideo;
import video.perfection.com.playermodule.R;

public class LiveListItemView extends BaseCardView<CardDataItemForMain, CardAction> {
    private static final String TAG = "CardLiveListItemView";

    private TextView userNameTxt;

    private FrameLayout videoContainer;

    private ImageView coverImg;

    private TextView titleTxt;

    private TextView viewCountTxt;


    public LiveListItemView(Context context) {
        super(context);
    }

    public LiveListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void initViews() {
        userNameTxt = (TextView) findViewById(R.id.player_module_player_user_name_tx);
        videoContainer = (FrameLayout) findViewById(R.id.video_container);
        coverImg = (ImageView) findViewById(R.id.kk_player_square_poster_img);
        titleTxt = (TextView) findViewById(R.id.kk_player_live_title_tv);
        viewCountTxt = (TextView) findViewById(R.id.kk_player_live_view_count_tv);

        setOnClickListener(this);
        // For a 1080 px screen where 4 dp is 12 px: (1080 - 12) / 2 = 534 px. Integer division
        // drops an odd pixel.
        int videoWidth = ViewUtils.getScreenWidth(getContext()) - ViewUtils.dpToPx(getContext(), 4);
        videoWidth = videoWidth / 2;
        int videoHeight = videoWidth;

        ViewGroup.LayoutParams containerLp = videoContainer.getLayoutParams();
        // Only the height is written into the container's existing params object; the width stays
        // as the layout defines it.
        containerLp.height = videoHeight;

    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.player_live_list_item_layout;
    }

    @Override
    protected void bindData(CardDataItemForMain data) {
        if (data == null) {
            return;
        }
        PerfectVideo video = data.getPerfectVideo();
        // A missing video or live object binds nothing, leaving the tile's previous content.
        if (video == null || video.getLive() == null) {
            return;
        }
        LiveObj liveObj = video.getLive();
        if (liveObj == null) {
            return;
        }
        // video.getUser() must be non-null when a live object is present.
        userNameTxt.setText(video.getUser().getUserName());
        String cover = liveObj.getCover();
        Log.d(TAG, "displayDataOnView: cover = [" + cover + "]");
        ImageManagerImpl.getDelegate()
                .load(getContext(), coverImg, cover, ImageOptions.transparentPlaceholderWithCache());
        titleTxt.setText(liveObj.getTitle());
        // The viewer count is shown as a plain integer, with no number formatting.
        viewCountTxt.setText(String.valueOf(liveObj.getUser_num()));
    }

    @Override
    public void onViewClick(View v) {
        performAction(new CardAction(22));
    }
}
