/*
 * Holds one page of a user's videos plus its page token, as Gson reads them.
 */
package video.perfection.com.commonbusiness.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * A page of a user's videos.
 */
public class UserVideoDataWrapper implements Serializable {

    @Expose
    @SerializedName("pageToken")
    private String pageToken;
    @Expose
    @SerializedName("videos")
    private List<Video> videos;

    public String getPageToken() {
        return pageToken;
    }

    /**
     * Null when the response has no videos key; the entries are plain Video objects.
     */
    public List<Video> getVideos() {
        return videos;
    }
}
