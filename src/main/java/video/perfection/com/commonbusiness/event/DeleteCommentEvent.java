/*
 * Immutable event holding the video id and the comment id of a deleted comment; both are fixed at
 * construction.
 */
package video.perfection.com.commonbusiness.event;

/**
 * A comment of a video was deleted.
 */
public class DeleteCommentEvent {

    private final String videoId;
    private final String commentId;

    public DeleteCommentEvent(String videoId, String commentId) {
        this.videoId = videoId;
        this.commentId = commentId;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getCommentId() {
        return commentId;
    }
}
