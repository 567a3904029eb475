package video.perfection.com.playermodule.comment;

/**
 * A comment list as its container drives it.
 */
public interface CommentPageView {

    void setVideoData(String videoId, String contentId, boolean refresh, String pageType, String sourceExtra);

    void setCommentListener(CommentListener listener);

    void setCommentPageCallback(CommentPageCallback callback);
}
