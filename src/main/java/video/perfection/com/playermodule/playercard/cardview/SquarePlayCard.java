package video.perfection.com.playermodule.playercard.cardview;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import lab.com.commonview.sparkbutton.SparkButton;
import video.perfection.com.commonbusiness.model.CommentBean;
import video.perfection.com.commonbusiness.model.PerfectVideo;
import video.perfection.com.playermodule.R;
import video.perfection.com.playermodule.playercard.CardDataItemForPlayer;

/**
 * A page of the vertical square feed that is not a playing video (the end-of-list footer builds on
 * it): it fades with the page scroll like the video cards, keeps its top area clear of the status
 * bar, and answers the feed's play commands with nothing to play.
 */
public abstract class SquarePlayCard extends BaseCardView {

    /** The fade run by the page scroll: alpha 1 to 0.2 over the scroll offset. */
    protected ObjectAnimator scrollAnimator;

    public SquarePlayCard(Context context) {
        super(context);
    }

    public SquarePlayCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquarePlayCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        topAreaView = findViewById(R.id.player_module_player_top_area);
        setOnClickListener(this);
    }

    @Override
    protected void bindData(CardDataItemForPlayer data) {
        // a page that only loads more has no video area
        if (topAreaView != null) {
            topAreaView.setVisibility(isLoadMoreEnabled() ? INVISIBLE : VISIBLE);
        }
    }

    /** Whether this page stands for the feed's next page rather than a video. */
    protected boolean isLoadMoreEnabled() {
        return false;
    }

    /** Moves the top area below the status bar; the bottom clears the navigation bar. */
    protected void onTopOffsetChanged(int topOffset, int statusBarHeight, int navigationBarHeight) {
        if (topAreaView != null) {
            topAreaView.setPadding(topAreaView.getPaddingLeft(), topOffset + statusBarHeight,
                    topAreaView.getPaddingRight(), topAreaView.getPaddingBottom());
        }
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), navigationBarHeight);
    }

    /**
     * The page scroll: with a running fade the offset seeks it, else the card fades like the video
     * cards (offset clamped to 0..0.8) when it is the page leaving in the scroll's direction.
     */
    @Override
    public void onPageScrolled(float positionOffset, int initState, boolean isBottom) {
        float offset = Math.max(Math.min(positionOffset, 0.8F), 0F);
        if (scrollAnimator != null) {
            scrollAnimator.setCurrentPlayTime((long) (offset * scrollAnimator.getDuration()));
            return;
        }
        if (initState == 2 && !isBottom || initState == 3 && isBottom || initState == 1) {
            setAlpha(1 - offset);
        }
    }

    @Override
    public Animator createAnimator(int initState) {
        setAlpha(1f);
        if (initState == 1) {
            scrollAnimator = null;
            return null;
        }
        scrollAnimator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0.2f);
        scrollAnimator.setDuration(1000);
        return scrollAnimator;
    }

    @Override
    protected Object onCommand(int cmd, Object... params) {
        if (cmd == 1 && params.length >= 3 && params[0] instanceof Integer) {
            onTopOffsetChanged((Integer) params[0], (Integer) params[1], (Integer) params[2]);
        }
        return null;
    }

    @Override
    protected Object onExtraCommand(int cmd, Object... params) {
        return null;
    }

    @Override
    protected ViewGroup onPlayCommand(int cmd) {
        return null;
    }

    @Override
    protected void getPlayerVisibleRect(Rect rect) {
        getGlobalVisibleRect(rect);
    }

    @Override
    protected void updateWalletVisibility(PerfectVideo perfectVideo) {
    }

    @Override
    protected void onPageChanged(int oldPage, int newPage) {
    }

    @Override
    protected void onPlayStart() {
    }

    @Override
    protected boolean isLandscape() {
        return false;
    }

    @Override
    protected void onScrollStateChanged(int oldState, int newState, int source) {
    }

    @Override
    protected void setLoadingVisible(boolean visible) {
    }

    @Override
    protected void bindUserInfo() {
    }

    @Override
    protected void onPlayEnd() {
    }

    @Override
    protected void onRelease() {
        if (scrollAnimator != null) {
            scrollAnimator.cancel();
            scrollAnimator = null;
        }
    }

    @Override
    protected void onSparkLike(SparkButton button, ImageView zanImg, boolean isChecked) {
    }

    @Override
    protected void onCommentAdded(CommentBean newComment) {
    }

    @Override
    protected void onCommentRemoved(CommentBean deletedComment) {
    }

    @Override
    protected boolean isPausedState() {
        return true;
    }

    @Override
    protected void onCommentPosted(String videoId) {
    }

    @Override
    protected void onCommentDeleted(String videoId) {
    }

    @Override
    public void onPlayShare(String via) {
    }

    @Override
    public void onPlayAction(String action, String actionText) {
    }

    @Override
    public void onShareClick(String via) {
        openCard(11);
    }

    @Override
    public void onCommentReply(CommentBean comment, boolean isReply) {
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return false;
    }
}
