/*
 * Hosts the comment list as a child fragment under a fixed tag and acts as that list's listener
 * and page callback. It forwards each list event to the CommentPageListener set by the player
 * screen, and drops the event when none is set. bindData stores the video to show, and the video
 * is pushed to the list whenever both exist: when the view is created for a new list, after a
 * restore, or on a later bindData. It also tracks whether its own enter or exit animation is
 * running and tells the screen when it is hidden.
 */
package video.perfection.com.playermodule.comment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import video.perfection.com.commonbusiness.model.CommentBean;
import video.perfection.com.playermodule.R;
import video.perfection.com.playermodule.playercard.CardDataItemForPlayer;

/**
 * The comment panel over a player screen: it holds the video's {@link CommentFragment} and passes
 * what happens in it to the screen ({@link CommentPageListener}).
 */
public class CommentPageContainer extends android.support.v4.app.Fragment implements CommentListener, CommentPageCallback {

    /**
     * The only tag the child list is added and found under; listFragment depends on it.
     */
    private static final String TAG_LIST = "commentList";

    private CommentPageListener listener;
    private String videoId;
    private String contentId;
    private String authorId;
    /**
     * True only while an animation returned by onCreateAnimation is running; isAnimating exposes
     * it.
     */
    private boolean animating;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.player_module_comment_page_container, container, false);
        CommentFragment list = listFragment();
        // A list already held by the child fragment manager, such as one restored with saved
        // state, is kept rather than replaced.
        if (list == null) {
            // bound before it is added: it keeps the video and loads it when its views are made
            list = new CommentFragment();
            // bindList does nothing until bindData has supplied a video id. A panel created before
            // bindData therefore adds an unbound list here.
            bindList(list, false);
            // commitNowAllowingStateLoss adds the list at once, so listFragment finds it straight
            // after, and it does not throw if state has already been saved.
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.player_module_comment_page_content, list, TAG_LIST).commitNowAllowingStateLoss();
        }
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // a list restored with this page has its views now
        if (savedInstanceState != null) {
            bindList(listFragment(), false);
        }
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // No animation resource was given, so the default handling applies and animating stays
        // false.
        if (nextAnim == 0) {
            return super.onCreateAnimation(transit, enter, nextAnim);
        }
        Animation animation = AnimationUtils.loadAnimation(getActivity(), nextAnim);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation a) {
                // With start and end setting the flag, isAnimating is true for the whole run of
                // each panel transition.
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animation a) {
                animating = false;
            }

            @Override
            public void onAnimationRepeat(Animation a) {
            }
        });
        return animation;
    }

    private CommentFragment listFragment() {
        // Returns null before the page is added, when the child manager should not be used.
        // Callers treat null as "no list yet".
        return isAdded() ? (CommentFragment) getChildFragmentManager().findFragmentByTag(TAG_LIST) : null;
    }

    private void bindList(CommentFragment list, boolean refresh) {
        // Binding needs both a list and a video id. Every call in this class passes false for
        // refresh, and the page type sent is always "comment".
        if (list != null && videoId != null) {
            list.setCommentListener(this);
            list.setCommentPageCallback(this);
            list.setVideoData(videoId, contentId, refresh, "comment", authorId);
        }
    }

    public void setCommentListener(CommentPageListener listener) {
        this.listener = listener;
    }

    /** The video whose comments show (a later call for another video reloads the list). */
    public void bindData(String videoId, String contentId, String impressionId, boolean hasComment, String coverUrl,
                         String authorId, boolean autoOpen, String topReason) {
        this.videoId = videoId;
        this.contentId = contentId;
        this.authorId = authorId;
        // If the list is not added yet, this only stores the ids, and onCreateView binds them
        // later.
        bindList(listFragment(), false);
    }

    public boolean isAnimating() {
        return animating;
    }

    /** The panel keeps nothing of its own open on back, so back closes the panel (false). */
    public boolean handleBackPressed() {
        return false;
    }

    /** Opens one comment to reply to it. */
    public void openCommentDetail(CardDataItemForPlayer item, String videoId, String contentId) {
        CommentFragment list = listFragment();
        // Nothing happens when there is no list or the item holds no comment. currentComment is
        // set before the reply dialog opens, and level 2 is passed for a reply to that comment.
        if (list != null && item.getComment() != null) {
            list.currentComment = item.getComment();
            list.showReplyDialog(item.getComment().getNickName(), 2);
        }
    }

    @Override
    public void onShowCommentDetail() {
    }

    @Override
    public void onCommentAdded(CommentBean comment) {
        if (listener != null) {
            listener.addComment(comment);
        }
    }

    @Override
    public void onCommentPublished(CommentBean comment) {
        if (listener != null) {
            listener.updateComment(comment);
        }
    }

    @Override
    public void onCommentDeleted(CommentBean comment) {
        if (listener != null) {
            listener.removeComment(comment);
        }
    }

    @Override
    public void onClose(boolean useAnimation) {
        if (listener != null) {
            listener.dismissCommentPage(useAnimation);
        }
    }

    @Override
    public void onReplyInputShow(boolean show) {
        if (listener != null) {
            // The show flag is passed straight on as the enabled value, so an open reply input
            // sends true.
            listener.setDataListEnabled(show);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only hiding is reported; becoming visible again sends nothing.
        if (hidden && listener != null) {
            listener.onCommentClosed();
        }
    }
}
