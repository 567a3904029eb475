package video.perfection.com.commonbusiness.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * The red-packet share setting: how often it was shown, the page to share and its texts.
 */
public class ShareConfigResult implements Serializable {

    @Expose
    @SerializedName("count")
    private String count;
    @Expose
    @SerializedName("shareUrl")
    private String shareUrl;
    @Expose
    @SerializedName("title")
    public String title;
    @Expose
    @SerializedName("subtitle")
    public String subtitle;

    public String getCount() {
        return count;
    }

    public String getShareUrl() {
        return shareUrl;
    }
}
