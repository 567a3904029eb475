package video.perfection.com.playermodule.comment;

public interface CommentPageCallback {

    /** The user opened one comment to reply to it. */
    void onShowCommentDetail();
}
