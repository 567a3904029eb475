/*
 * Holds a user's counters as Gson reads them. Four of the six have setters so callers can adjust
 * them locally, while followerNum and videoNum change only when a new response is parsed.
 */
package video.perfection.com.commonbusiness.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * The counters of a user.
 */
public class MineStatistics implements Serializable {

    @Expose
    @SerializedName("followNum")
    private int followNum;
    @Expose
    @SerializedName("followerNum")
    private int followerNum;
    @Expose
    @SerializedName("favoriteNum")
    private int favoriteNum;
    @Expose
    @SerializedName("hotNum")
    private int hotNum;
    @Expose
    @SerializedName("videoNum")
    private int videoNum;
    /**
     * A separate key from videoNum; neither value is computed from the other.
     */
    @Expose
    @SerializedName("videoNumOwn")
    private int videoNumOwn;

    public int getFollowNum() {
        return followNum;
    }

    /**
     * Overwrites the count with no bounds check, so a caller that decrements must keep it from
     * going below zero itself; 0 minus 1 would store -1.
     */
    public void setFollowNum(int followNum) {
        this.followNum = followNum;
    }

    public int getFollowerNum() {
        return followerNum;
    }

    public int getFavoriteNum() {
        return favoriteNum;
    }

    public void setFavoriteNum(int favoriteNum) {
        this.favoriteNum = favoriteNum;
    }

    public int getHotNum() {
        return hotNum;
    }

    public void setHotNum(int hotNum) {
        this.hotNum = hotNum;
    }

    public int getVideoNum() {
        return videoNum;
    }

    public int getVideoNumOwn() {
        return videoNumOwn;
    }

    public void setVideoNumOwn(int videoNumOwn) {
        this.videoNumOwn = videoNumOwn;
    }
}
