package video.perfection.com.playermodule.comment;

import video.perfection.com.commonbusiness.model.CommentBean;

/**
 * What a comment list tells its container.
 */
public interface CommentListener {

    void onCommentAdded(CommentBean comment);

    /** The comment was posted to the server. */
    void onCommentPublished(CommentBean comment);

    void onCommentDeleted(CommentBean comment);

    /** The list asks to be closed, with or without the closing animation. */
    void onClose(boolean useAnimation);

    /** The reply input opened (true) or closed. */
    void onReplyInputShow(boolean show);
}
