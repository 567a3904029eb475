package video.perfection.com.playermodule.comment;

import video.perfection.com.commonbusiness.model.CommentBean;
import video.perfection.com.commonbusiness.model.ReplyBean;

/**
 * What the comment panel tells the player screen under it.
 */
public interface CommentPageListener {

    /** The panel wants to close (animated or not). */
    void dismissCommentPage(boolean collapseVisible);

    void addComment(CommentBean item);

    void removeComment(CommentBean item);

    void updateComment(CommentBean item);

    void addReply(ReplyBean item);

    /** The reply input opened (true) or closed. */
    void setDataListEnabled(boolean enabled);

    void onCommentClosed();
}
