/*
 * Gson-mapped page of comments; pageToken goes with the request for the next page, and any key
 * missing from the answer leaves its field null.
 */
package video.perfection.com.commonbusiness.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * A page of comments, or of the replies to commentHead.
 */
public class CommentDataWrapper implements Serializable {

    @Expose
    @SerializedName("pageToken")
    private String pageToken;
    /**
     * Null rather than empty when absent, so check before use.
     */
    @Expose
    @SerializedName("comments")
    private List<CommentBean> comments;
    @Expose
    @SerializedName("commentHead")
    private CommentBean commentHead;

    public String getPageToken() {
        return pageToken;
    }

    public List<CommentBean> getComments() {
        return comments;
    }

    public CommentBean getCommentHead() {
        return commentHead;
    }
}
