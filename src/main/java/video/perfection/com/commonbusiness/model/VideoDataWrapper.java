/*
 * Holds one feed page as read from JSON: the videos, the live rooms, the recommendation reasons,
 * the impression id and the token for the next page. isValid judges the page by its videos alone,
 * and every list is null when its key is absent.
 */
package video.perfection.com.commonbusiness.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * A page of the feed: videos, live rooms and the reasons videos were recommended.
 */
public class VideoDataWrapper implements Serializable {

    @Expose
    @SerializedName("impressionId")
    private String impressionId;
    /**
     * The token the caller sends back to fetch the following page; nothing here checks whether it
     * is empty.
     */
    @Expose
    @SerializedName("pageToken")
    private String pageToken;
    @Expose
    @SerializedName("videos")
    private List<PerfectVideo> videos;
    @Expose
    @SerializedName("lives")
    private List<PerfectVideo> lives;
    @Expose
    @SerializedName("recommendReasons")
    private List<RecommendVideoReasonBean> recommendReasons;

    public String getImpressionId() {
        return impressionId;
    }

    public String getPageToken() {
        return pageToken;
    }

    public List<PerfectVideo> getVideos() {
        return videos;
    }

    public List<PerfectVideo> getLives() {
        return lives;
    }

    public List<RecommendVideoReasonBean> getRecommendReasons() {
        return recommendReasons;
    }

    /**
     * A page counts when it carries at least one video.
     */
    public boolean isValid() {
        // A page with only live rooms, or with videos null or empty, is invalid, and lives and
        // recommendReasons are never looked at; for example, videos of size 2 with lives null
        // gives true.
        return videos != null && !videos.isEmpty();
    }
}
