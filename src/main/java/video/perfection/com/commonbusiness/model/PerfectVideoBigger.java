/*
 * Pairs a video with its author's UserInfo, as Gson reads them.
 */
package video.perfection.com.commonbusiness.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A video with its author's full info, as messages carry it.
 */
public class PerfectVideoBigger implements Serializable {

    @Expose
    @SerializedName("video")
    private Video video;
    @Expose
    @SerializedName("userInfo")
    private UserInfo userInfo;

    public Video getVideo() {
        return video;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * Shortcut to the author's User: returns null when userInfo is missing, otherwise whatever
     * userInfo holds, which may itself be null.
     */
    public User getUser() {
        return userInfo != null ? userInfo.getUser() : null;
    }
}
