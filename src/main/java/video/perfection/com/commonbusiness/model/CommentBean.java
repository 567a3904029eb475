/*
 * Gson-mapped comment record: server fields carry @Expose and their JSON names, while four
 * transient flags hold state set on the client for display. Transient fields are skipped by Gson
 * and by Java serialization, so after the bean is passed as Serializable they come back as false
 * or 0.
 */
package video.perfection.com.commonbusiness.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * A comment on a video, with its first replies. addTime arrives in seconds and is replaced by display text.
 */
public class CommentBean implements Serializable {

    @Expose
    @SerializedName("cmtId")
    private String cmtId;
    @Expose
    @SerializedName("videoId")
    private String videoId;
    @Expose
    @SerializedName("userId")
    private String userId;
    @Expose
    @SerializedName("nickName")
    private String nickName;
    /**
     * comment and msg are separate JSON keys with their own setters; either may be absent and then
     * reads as null.
     */
    @Expose
    @SerializedName("comment")
    private String comment;
    @Expose
    @SerializedName("msg")
    private String msg;
    @Expose
    @SerializedName("addTime")
    private String addTime;
    /**
     * replyNum comes from the server on its own and is not derived from replyBeanList's size.
     */
    @Expose
    @SerializedName("replyNum")
    private int replyNum;
    /**
     * Null when the JSON has no replyList, so check before iterating.
     */
    @Expose
    @SerializedName("replyList")
    private List<ReplyBean> replyBeanList;
    @Expose
    @SerializedName("replyCmtIdReal")
    private String replyCmtIdReal;
    @Expose
    @SerializedName("replyUserIdReal")
    private String replyUserIdReal;
    @Expose
    @SerializedName("godCommentTag")
    private String godCommentTag;
    /**
     * An int, so a missing isDel reads as 0.
     */
    @Expose
    @SerializedName("isDel")
    private int isDel;
    /**
     * Client-side flags, never sent or received; they start as false or 0 on every bean Gson
     * creates.
     */
    private transient boolean mineVideo;
    private transient boolean mySelfSend;
    private transient int commentLevel;
    private transient boolean expanded;

    public String getCmtId() {
        return cmtId;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getAddTime() {
        return addTime;
    }

    /**
     * addTime is replaced in place, so after the call the original seconds value is gone.
     */
    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public int getReplyNum() {
        return replyNum;
    }

    public List<ReplyBean> getReplyBeanList() {
        return replyBeanList;
    }

    public String getReplyCmtIdReal() {
        return replyCmtIdReal;
    }

    public String getReplyUserIdReal() {
        return replyUserIdReal;
    }

    public String getGodCommentTag() {
        return godCommentTag;
    }

    public int getIsDel() {
        return isDel;
    }

    public void setIsDel(int isDel) {
        this.isDel = isDel;
    }

    public boolean isMineVideo() {
        return mineVideo;
    }

    public void setMineVideo(boolean mineVideo) {
        this.mineVideo = mineVideo;
    }

    public void setMySelfSend(boolean mySelfSend) {
        this.mySelfSend = mySelfSend;
    }

    public void setCommentLevel(int commentLevel) {
        this.commentLevel = commentLevel;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
