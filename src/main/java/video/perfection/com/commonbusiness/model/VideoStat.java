/*
 * Holds a video's three counters as read from JSON, each 0 when missing; each can be set, and the
 * like count can be stepped by one.
 */
package video.perfection.com.commonbusiness.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * The counters of a video.
 */
public class VideoStat implements Serializable {

    @Expose
    @SerializedName("commentNum")
    private int commentNum;
    @Expose
    @SerializedName("favoriteNum")
    private int favoriteNum;
    @Expose
    @SerializedName("playNum")
    private int playNum;

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getFavoriteNum() {
        return favoriteNum;
    }

    public void setFavoriteNum(int favoriteNum) {
        this.favoriteNum = favoriteNum;
    }

    public int getPlayNum() {
        return playNum;
    }

    public void setPlayNum(int playNum) {
        this.playNum = playNum;
    }

    /**
     * One more like, or one less (never below 0).
     */
    public void increaseOrDecreaseFavorNum(boolean increase) {
        // For example, favoriteNum 3 with increase false gives max(0, 2) = 2, and 0 gives max(0,
        // -1) = 0; increase true simply adds 1.
        favoriteNum = increase ? favoriteNum + 1 : Math.max(0, favoriteNum - 1);
    }
}
