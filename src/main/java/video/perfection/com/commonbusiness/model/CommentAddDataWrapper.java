package video.perfection.com.commonbusiness.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * The answer to a posted comment: ret is 1 when it was stored, comment is the stored comment.
 */
public class CommentAddDataWrapper implements Serializable {

    @Expose
    @SerializedName("ret")
    private int ret;
    @Expose
    @SerializedName("comment")
    private CommentBean comment;

    public int getRet() {
        return ret;
    }

    public CommentBean getComment() {
        return comment;
    }
}
