/*
 * Holds one reply as Gson reads it, plus flags and a list position that the app sets and that are
 * not part of the JSON.
 */
package video.perfection.com.commonbusiness.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A reply to a comment. lastPos is where the reply list was last shown.
 */
public class ReplyBean implements Serializable {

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
    @SerializedName("userName")
    private String userName;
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
     * Transient, so Gson and Java serialization both skip this field and mySelfSend; after any
     * deserialization they read false and the caller must set them again.
     */
    private transient boolean mineVideo;
    private transient boolean mySelfSend;

    public String getCmtId() {
        return cmtId;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getComment() {
        return comment;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setMineVideo(boolean mineVideo) {
        this.mineVideo = mineVideo;
    }

    public void setMySelfSend(boolean mySelfSend) {
        this.mySelfSend = mySelfSend;
    }

    /**
     * Also transient: it is not in the JSON and resets to 0 whenever the object is rebuilt from a
     * serialized form.
     */
    public transient int lastPos;
}
