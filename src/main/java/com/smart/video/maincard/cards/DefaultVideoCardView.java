/*
 * Renders one video item as a card showing a cover, the title, the favorite count and the
 * uploader's nickname and avatar. bindData fills the views and stores the video id, the content id
 * and the item's active flag. The touch listener records in touchPosition where each press began.
 * The long-click listener reads that position, those ids and the flag to open the dislike popup at
 * that spot. A plain tap reaches onViewClick and is passed on as action code 1 through
 * performAction, and adjustSize resizes the container from the cover's dimensions on each bind.
 */
package com.smart.video.maincard.cards;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.kg.v1.common.NumberFormatUtils;
import com.kg.v1.common.ResourceUtils;
import com.smart.video.R;
import com.smart.video.common.view.DislikeManager;
import com.smart.video.maincard.CardAction;
import com.smart.video.maincard.CardDataItemForMain;

import de.hdodenhof.circleimageview.CircleImageView;

import tv.yixia.image.ImageManagerImpl;
import yixia.lib.core.util.Logger;
import video.perfection.com.commonbusiness.card.BaseCardView;
import video.perfection.com.commonbusiness.image.ImageOptions;
import video.perfection.com.commonbusiness.model.PerfectVideo;
import video.perfection.com.commonbusiness.model.User;
import video.util.ViewUtils;

public class DefaultVideoCardView extends BaseCardView<CardDataItemForMain, CardAction> {

    private static final String TAG = "IndexVideoDefaultCardViewImpl";

    private View container;
    private ImageView coverView;

    private TextView titleView;

    private TextView likeCountView;
    private TextView nickView;
    private CircleImageView avatarView;
    /**
     * Read by the long-press listener; an empty id stops the dislike popup from opening.
     */
    private String videoId;
    private String contentId;

    /**
     * Copied from the item's active flag on every bind, before the video null check, and gates the
     * long-press dislike popup.
     */
    private boolean dislikeEnabled;

    public DefaultVideoCardView(Context context) {
        super(context);
    }

    public DefaultVideoCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DefaultVideoCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        container = findViewById(R.id.item_container);
        coverView = (ImageView) findViewById(R.id.video_img);
        avatarView = (CircleImageView) findViewById(R.id.user_info_portrait_img);
        titleView = (TextView) findViewById(R.id.video_title_tx);
        nickView = (TextView) findViewById(R.id.user_info_nick_name_tx);
        likeCountView = (TextView) findViewById(R.id.video_comment_tx);

        // The card itself is the click listener, so taps arrive in onViewClick.
        container.setOnClickListener(this);
        container.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        // Remember where the touch started so the dislike popup can be placed there
                        touchPosition[0] = (int) event.getRawX();
                        touchPosition[1] = (int) event.getRawY();
                        if (Logger.isDebug())
                            Logger.d("DislikeCheckView", "x = " + touchPosition[0]
                                    + " y = "
                                    + touchPosition[1]);
                        break;
                }
                // Returning false leaves the event unconsumed, so the container's own click and
                // long-click detection still run.
                return false;
            }
        });
        container.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                if (dislikeEnabled && !TextUtils.isEmpty(videoId))
                    DislikeManager.getInstance().show(getContext(), videoId, contentId, touchPosition);
                // Returning false reports the long press as unhandled, so Android still performs
                // the normal click on release and a long press also ends in action code 1.
                return false;
            }
        });
    }

    /**
     * Raw screen coordinates of the latest press, x then y, written on ACTION_DOWN and handed to
     * the dislike popup.
     */
    private int[] touchPosition = new int[2];

    @Override
    protected int getLayoutResourceId() {
        return R.layout.index_video_default_card_item_view;
    }

    @Override
    public void onViewClick(View v) {
        if (v.getId() == R.id.item_container) {
            performAction(new CardAction(1));
        }
    }

    @Override
    protected void bindData(CardDataItemForMain data) {

        dislikeEnabled = data.isActive();
        PerfectVideo perfectVideo = data.getPerfectVideo();
        if(perfectVideo == null) {
            return;
        }

        if (perfectVideo.getVideo() != null) {
            // The ids are updated on every bind that carries a video.
            videoId = perfectVideo.getVideo().getVideoId();
            contentId = perfectVideo.getVideo().getContentId();
            if (perfectVideo.getVideo().getBasic() != null) {
                titleView.setText(perfectVideo.getVideo().getBasic().getTitle());
            }
            if (perfectVideo.getVideo().getStat() != null) {
                // A zero count is hidden with INVISIBLE rather than GONE, so the text still takes
                // its space in the layout.
                likeCountView.setVisibility(perfectVideo.getVideo().getStat().getFavoriteNum() == 0 ? View.INVISIBLE : View.VISIBLE);
                likeCountView.setCompoundDrawablesWithIntrinsicBounds(ResourceUtils.getDrawable(R.mipmap.pv_index_style_feed_like_icon), null, null, null);
                likeCountView.setText(NumberFormatUtils.formatCount(perfectVideo.getVideo().getStat().getFavoriteNum()));
            }
            if (perfectVideo.getVideo().getCover() != null) {

                final String coverColor = perfectVideo.getVideo().getCover().getColorRGB();
                // Clearing the old image first stops a reused card from showing the previous cover
                // while the new one loads.
                coverView.setImageDrawable(null);
                // Only strings starting with '#' are tried, and Color.parseColor throws
                // IllegalArgumentException on malformed ones. The catch absorbs that so the rest
                // of the bind still runs.
                if (!TextUtils.isEmpty(coverColor) && coverColor.startsWith("#")) {
                    try {
                        container.setBackgroundColor(Color.parseColor(coverColor));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                final int w = perfectVideo.getVideo().getCover().getWidth();
                final int h = perfectVideo.getVideo().getCover().getHeight();
                adjustSize(w, h);

                ImageManagerImpl.getDelegate().load(getContext(), coverView, perfectVideo.getVideo().getCover().getUrl(), ImageOptions.transparentPlaceholderOptions());
            }
        }
        // The user may be missing, so it is checked before use.
        User user = perfectVideo.getUser();
        if (user == null) {
            return;
        }
        nickView.setText(user.getUserName());
        if (user.getUserIcons() != null) {
            // The 50x50 icon URL is preferred when an icon set exists; the single icon URL is the
            // fallback.
            ImageManagerImpl.getDelegate().load(getContext(), avatarView, user.getUserIcons().get50x50(), ImageOptions.userIconDefaultRes());
        } else {
            ImageManagerImpl.getDelegate().load(getContext(), avatarView, user.getUserIcon(), ImageOptions.userIconDefaultRes());
        }
    }

    /**
     * Sizes the container as one of two columns: half of the screen width minus margin_2, with the
     * height following the cover's aspect ratio. Example: a 1080 px screen with a 12 px margin
     * gives (1080 - 12) >> 1 = 534 px wide, and a 720x1280 cover then gives 534 * 1280 / 720 = 949
     * px high after integer division.
     */
    private void adjustSize(int cover_w, int cover_h) {
        int screenWidth = ViewUtils.getScreenWidth(getContext());
        int margin = getResources().getDimensionPixelSize(R.dimen.margin_2);
        int itemWidth = (screenWidth - margin) >> 1;

        if (Logger.isDebug()) {
            Logger.d(TAG, "screenWidth:" + screenWidth + " ,itemWidth:" + itemWidth + " ,margin:" + margin);
        }

        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
        lp.width = itemWidth;
        // When either dimension is zero the ratio is unknown, so the card falls back to a square,
        // which also avoids dividing by zero.
        if (cover_w != 0 && cover_h != 0)
            lp.height = itemWidth * cover_h / cover_w;
        else
            lp.height = itemWidth;
        container.setLayoutParams(lp);
    }
}
