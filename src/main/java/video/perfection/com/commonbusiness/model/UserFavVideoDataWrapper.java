/*
 * Holds one page of liked videos and the token returned with it, both read by Gson.
 */
package video.perfection.com.commonbusiness.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * A page of the videos a user liked.
 */
public class UserFavVideoDataWrapper implements Serializable {

    @Expose
    @SerializedName("pageToken")
    private String pageToken;
    @Expose
    @SerializedName("videos")
    private List<PerfectVideo> videos;

    public String getPageToken() {
        return pageToken;
    }

    /**
     * Null when the response has no videos key; the entries are PerfectVideo, not Video.
     */
    public List<PerfectVideo> getVideos() {
        return videos;
    }
}
