/*
 * Holds two viewer flags for a video as read from JSON, both false when missing; either can be
 * set, and follow can also be flipped in place.
 */
package video.perfection.com.commonbusiness.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * How the viewer relates to a video: follows its author, has liked it.
 */
public class VideoRelation implements Serializable {

    @Expose
    @SerializedName("follow")
    private boolean follow;
    @Expose
    @SerializedName("favorite")
    private boolean favorite;

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    /**
     * Flips the flag locally with no server call; calling it twice brings back the first value,
     * for example false to true to false.
     */
    public void toggleFollow() {
        follow = !follow;
    }
}
