/*
 * Immutable event carrying a comment id and an opaque tag that the sender sets and receivers read
 * back unchanged.
 */
package video.perfection.com.commonbusiness.event;

/**
 * A comment was liked or unliked (tag).
 */
public class CommentLikeEvent {

    private final String commentId;
    private final Object tag;

    public CommentLikeEvent(String commentId, Object tag) {
        this.commentId = commentId;
        this.tag = tag;
    }

    public String getCommentId() {
        return commentId;
    }

    public Object getTag() {
        return tag;
    }
}
