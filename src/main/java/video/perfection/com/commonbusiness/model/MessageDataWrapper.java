/*
 * Carries the unread counters read by Gson and lets callers overwrite each one in place; a missing
 * key reads as 0.
 */
package video.perfection.com.commonbusiness.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * Unread message counts per kind; num is their total.
 */
public class MessageDataWrapper implements Serializable {

    @Expose
    @SerializedName("commentNum")
    private int commentNum;
    @Expose
    @SerializedName("followfavoriteNum")
    private int followfavoriteNum;
    @Expose
    @SerializedName("sysNum")
    private int sysNum;
    @Expose
    @SerializedName("num")
    private int num;
    @Expose
    @SerializedName("baguaNum")
    private int baguaNum;

    public int getCommentNum() {
        return commentNum;
    }

    /**
     * A plain overwrite with no range check, so a negative value is stored as it is.
     */
    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getFollowfavoriteNum() {
        return followfavoriteNum;
    }

    public void setFollowfavoriteNum(int followfavoriteNum) {
        this.followfavoriteNum = followfavoriteNum;
    }

    public int getSysNum() {
        return sysNum;
    }

    public void setSysNum(int sysNum) {
        this.sysNum = sysNum;
    }

    /**
     * The total is set directly here, and the setters never recompute one another. A caller that
     * changes a per-kind count must also set num, for example commentNum going from 2 to 0 with
     * num at 5 needs num set to 3.
     */
    public void setNum(int num) {
        this.num = num;
    }

    public int getBaguaNum() {
        return baguaNum;
    }

    public void setBaguaNum(int baguaNum) {
        this.baguaNum = baguaNum;
    }
}
