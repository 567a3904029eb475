/*
 * Wraps one feed item made of a video, its author, the relation data and an optional live-stream
 * object, mostly filled by Gson from the keys named on the fields. isLiveType classifies the item
 * by whether the live object is present. reason and reloadData have no annotations and are set
 * through their setters.
 */
package video.perfection.com.commonbusiness.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 视频和用户的数据封装
 */

public class PerfectVideo implements Serializable {

    /**
     * Public string constant defined by this class for other code to use. Nothing in this class
     * reads it.
     */
    public static final String PARAMS_MEDIAITEM = "params_mediaitem";
    private static final long serialVersionUID = 2250561981041682231L;

    @SerializedName(value = "video")
    @Expose
    private Video video;

    @SerializedName(value = "user")
    @Expose
    private User user;

    @SerializedName(value = "relation")
    @Expose
    private VideoRelation relation;
    private RecommendVideoReasonBean reason;//视频推荐原因

    @SerializedName(value = "live")
    @Expose
    private LiveObj live;

    /**
     * This field is not annotated, so JSON never sets it under expose-only Gson. It starts false.
     */
    private boolean reloadData;
    @SerializedName(value = "pos")
    @Expose
    private int pos; //当前item的位置

    public Video getVideo() {
        return video;
    }

    public void setVideo(Video video) {
        this.video = video;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public VideoRelation getRelation() {
        return relation;
    }

    public void setRelation(VideoRelation relation) {
        this.relation = relation;
    }

    public RecommendVideoReasonBean getReason() {
        return reason;
    }

    public void setReason(RecommendVideoReasonBean reason) {
        this.reason = reason;
    }

    public boolean isReloadData() {
        return reloadData;
    }

    public void setReloadData(boolean reloadData) {
        this.reloadData = reloadData;
    }

    public LiveObj getLive() {
        return live;
    }

    public void setLive(LiveObj live) {
        this.live = live;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    /**
     * An item counts as live purely because its live object is non-null. A JSON "live" key set to
     * null, or missing, makes it a normal video item.
     */
    public boolean isLiveType() {
        return getLive() != null;
    }
}
