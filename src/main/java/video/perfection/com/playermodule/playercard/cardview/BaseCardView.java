package video.perfection.com.playermodule.playercard.cardview;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Rect;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import lab.com.commonview.sparkbutton.SparkButton;
import video.perfection.com.commonbusiness.model.CommentBean;
import video.perfection.com.commonbusiness.model.PerfectVideo;
import video.perfection.com.playermodule.playercard.CardDataItemForPlayer;
import video.perfection.com.playermodule.view.AutoScrollViewController;
import video.perfection.com.playermodule.view.FullSquareVideoDislikeDialog;

/**
 * The full-screen video card of the feeds. The feed drives it through commands
 * ({@link #dispatchCmd}: follow, like, invest and candy badges; {@link #dispatchPlayCmd}: loading,
 * play request, double-tap like), the play fragment through its container ({@link #createContainer}:
 * 1 playing, 2 stopped) and the player's events; the card answers through its hooks.
 */
public abstract class BaseCardView extends PlayerCardView implements FullSquareVideoDislikeDialog.Callback,
        AutoScrollViewController.AutoScrollCallback, View.OnKeyListener {

    protected CardDataItemForPlayer cardItem;
    protected FrameLayout playerContainer;
    protected View topAreaView;
    private Animator guideAnimator;

    public BaseCardView(Context context) {
        super(context);
    }

    public BaseCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setCardDataItem(CardDataItemForPlayer item) {
        cardItem = item;
        super.setCardDataItem(item);
    }

    @Override
    public Object dispatchCmd(int cmd, Object... args) {
        return onCommand(cmd, args);
    }

    public Object dispatchPlayCmd(int cmd, Object... args) {
        return onExtraCommand(cmd, args);
    }

    @Override
    public Object dispatchEvent(int event, Object... args) {
        return onExtraCommand(event, args);
    }

    @Override
    public ViewGroup createContainer(int kind) {
        return onPlayCommand(kind);
    }

    /** The player's events: prepared hides the poster, buffering shows loading, pause and start. */
    @Override
    public Message onPlayerEventSimpleChannel(@NonNull String eventName, int arg0, int arg1, @Nullable Message data) {
        switch (eventName) {
            case "onPrepare":
                onExtraCommand(9);
                break;
            case "onBuffer":
                onExtraCommand(arg0 == 1 ? 5 : 6);
                break;
            case "onStart":
                onPlayCommand(6);
                onPlayStart();
                break;
            case "onPause":
                onPlayCommand(5);
                break;
            case "onComplete":
                onPlayEnd();
                break;
            default:
                break;
        }
        return null;
    }

    /** Playing unless paused by the user or the host. */
    public boolean isPlaying() {
        return !isPausedState();
    }

    @Override
    public boolean isPrepared() {
        return !isPausedState();
    }

    /** Where on screen the video shows, for telling a tap on the video from one on the buttons. */
    public void getActionAreaRect(Rect rect) {
        getPlayerVisibleRect(rect);
    }

    /** A comment was added to this card's video. */
    public void addComment(CommentBean comment) {
        onCommentAdded(comment);
        if (comment != null) {
            onCommentPosted(comment.getVideoId());
        }
    }

    /** A comment of this card's video was deleted. */
    public void updateComment(CommentBean comment) {
        onCommentRemoved(comment);
        if (comment != null) {
            onCommentDeleted(comment.getVideoId());
        }
    }

    /** A comment text changed; the comment count is shown again. */
    public void appendComment(String comment) {
        onCommand(12);
    }

    public void refreshCommentArea(String comment) {
        onCommand(12);
    }

    /** Shows the "slide up for the next video" hint once: the card dims and comes back. */
    public void showSlideUpGuide() {
        stopSlideUpGuide();
        guideAnimator = createAnimator(2);
        if (guideAnimator != null) {
            guideAnimator.start();
        } else {
            onPageScrolled(0.5f, 1, false);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    createAnimator(1);
                }
            }, 600);
        }
    }

    public void stopSlideUpGuide() {
        if (guideAnimator != null) {
            guideAnimator.cancel();
            guideAnimator = null;
        }
        createAnimator(1);
    }

    protected abstract Object onExtraCommand(int cmd, Object... params);

    protected abstract Object onCommand(int cmd, Object... params);

    protected abstract ViewGroup onPlayCommand(int cmd);

    protected abstract void getPlayerVisibleRect(Rect rect);

    protected abstract void updateWalletVisibility(PerfectVideo perfectVideo);

    protected abstract void onPageChanged(int oldPage, int newPage);

    protected abstract void onPlayStart();

    protected abstract boolean isLandscape();

    protected abstract void onScrollStateChanged(int oldState, int newState, int source);

    protected abstract void setLoadingVisible(boolean visible);

    protected abstract void bindUserInfo();

    protected abstract void onPlayEnd();

    protected abstract void onRelease();

    protected abstract void onSparkLike(SparkButton button, ImageView zanImg, boolean isChecked);

    protected abstract void onCommentAdded(CommentBean newComment);

    protected abstract void onCommentRemoved(CommentBean deletedComment);

    protected abstract boolean isPausedState();

    protected abstract void onCommentPosted(String videoId);

    protected abstract void onCommentDeleted(String videoId);

    protected abstract void onPageScrolled(float positionOffset, int initState, boolean isBottom);

    /** The card's look for a state (1 normal, 2 dimmed); an animator to run, or null when applied at once. */
    protected abstract Animator createAnimator(int initState);
}
