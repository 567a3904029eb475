package video.perfection.com.commonbusiness.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * What to share for a video or user: a title, a text and the contents per platform.
 */
public class ShareBeanReponseWrapper implements Serializable {

    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("desc")
    private String desc;
    @Expose
    @SerializedName("shareContent")
    private ShareContentBeanList shareContentBeanList;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public ShareContentBeanList getShareContentBeanList() {
        return shareContentBeanList;
    }
}
