/*
 * Gathers every object a message can point at, read by Gson from the message's msgContent. Gson
 * fills only the fields whose keys appear in the JSON, and there are no setters, so each field
 * keeps its parsed value. Fields whose keys are absent stay null, or 0 for userCount, so readers
 * must null-check each getter before using its result.
 */
package video.perfection.com.commonbusiness.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * What a message is about: a video, a comment, the users who acted, or an admin notice.
 */
public class MessageContent implements Serializable {

    @Expose
    @SerializedName("video")
    private Video video;
    /**
     * A list of videos that carry author info; it is null, not empty, when the key is absent.
     */
    @Expose
    @SerializedName("videoList")
    private List<PerfectVideoBigger> videoList;
    @Expose
    @SerializedName("comment")
    private CommentBean comment;
    @Expose
    @SerializedName("parentComment")
    private CommentBean parentComment;
    @Expose
    @SerializedName("user")
    private UserInfo user;
    @Expose
    @SerializedName("fromUserList")
    private List<UserInfo> fromUserList;
    /**
     * Read as its own key and never computed from the size of fromUserList.
     */
    @Expose
    @SerializedName("userCount")
    private int userCount;
    @Expose
    @SerializedName("admin")
    private MessageAdminBean admin;
    @Expose
    @SerializedName("verifyVideoAction")
    private VerifyVideoAction verifyVideoAction;

    public Video getVideo() {
        return video;
    }

    public List<PerfectVideoBigger> getVideoList() {
        return videoList;
    }

    public CommentBean getComment() {
        return comment;
    }

    public CommentBean getParentComment() {
        return parentComment;
    }

    public UserInfo getUser() {
        return user;
    }

    public List<UserInfo> getFromUserList() {
        return fromUserList;
    }

    public int getUserCount() {
        return userCount;
    }

    public MessageAdminBean getAdmin() {
        return admin;
    }

    public VerifyVideoAction getVerifyVideoAction() {
        return verifyVideoAction;
    }
}
