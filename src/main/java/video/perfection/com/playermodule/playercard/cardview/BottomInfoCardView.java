/*
 * Shows the next video's title in a strip under the player card, and collapses that strip when
 * there is no title. initViews finds the strip and the marquee title view and collapses the strip
 * at once. bindData first sets the title's margins from the page code in the data item. It then
 * reads the next video's title and either shows it with the strip at wrap-content height, or
 * clears the text and collapses the strip. setTitleVisible changes only the title view, and the
 * strip keeps its height.
 */
package video.perfection.com.playermodule.playercard.cardview;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import lab.com.commonview.view.MarqueeTextView;

import video.util.SystemBarUtils;
import video.perfection.com.commonbusiness.card.BaseCardView;
import video.perfection.com.commonbusiness.model.PerfectVideo;
import video.perfection.com.playermodule.R;
import video.perfection.com.playermodule.playercard.CardActionParams;
import video.perfection.com.playermodule.playercard.CardDataItemForPlayer;

public class BottomInfoCardView extends BaseCardView<CardDataItemForPlayer, CardActionParams> {

    private View bottomAreaView;

    private MarqueeTextView videoNameView;

    public BottomInfoCardView(Context context) {
        super(context);
    }

    public BottomInfoCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomInfoCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        bottomAreaView = findViewById(R.id.player_module_player_bottom_area);
        videoNameView = findViewById(R.id.player_module_player_video_name_tx);

        // Starts collapsed, so a card that has not been bound yet shows no empty strip.
        updateBottomAreaHeight(true);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.player_module_card_full_screen_square_bottom;
    }

    @Override
    public void onViewClick(View v) {

    }

    @Override
    protected void bindData(CardDataItemForPlayer data) {
        // Page code 6 gets a left margin from margin_40. Other pages reach the status-bar branch
        // only on API 19 (KitKat) or later.
        if (data.getUsedInWhichPage() == 6) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) videoNameView.getLayoutParams();
            layoutParams.leftMargin = (int) getResources().getDimension(R.dimen.margin_40);
            videoNameView.setLayoutParams(layoutParams);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) videoNameView.getLayoutParams();
            // Only page 19 pushes the title below the status bar; other pages reapply the params
            // as they are.
            if (data.getUsedInWhichPage() == 19) {
                layoutParams.topMargin = SystemBarUtils.getStatusBarHeight(getContext());
            }
            videoNameView.setLayoutParams(layoutParams);
        }

        PerfectVideo nextVideo = data.getNextVideo();
        // A title missing at any level (no next video, no video, no basic info, or an empty title)
        // ends in the same state: empty text and a collapsed strip.
        if (nextVideo != null && nextVideo.getVideo() != null) {
            if (nextVideo.getVideo().getBasic() != null && !TextUtils.isEmpty(nextVideo.getVideo().getBasic().getTitle())) {
                videoNameView.setText(nextVideo.getVideo().getBasic().getTitle());
                updateBottomAreaHeight(false);
            } else {
                videoNameView.setText("");
                updateBottomAreaHeight(true);
            }
        } else {
            videoNameView.setText("");
            updateBottomAreaHeight(true);
        }
    }

    private void updateBottomAreaHeight(boolean hideIt) {
        ViewGroup.LayoutParams layoutParams = bottomAreaView.getLayoutParams();
        if (layoutParams != null) {
            // Hidden means a height of 2 pixels, not 0 or GONE; otherwise the height is wrap
            // content. If the strip has no layout params yet, nothing changes.
            layoutParams.height = hideIt ? 2 : ViewGroup.LayoutParams.WRAP_CONTENT;
            bottomAreaView.setLayoutParams(layoutParams);
        }
    }

    public void setTitleVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps the title's layout space, so the strip's height stays
        // the same.
        videoNameView.setVisibility(visible ? VISIBLE : INVISIBLE);
    }
}
