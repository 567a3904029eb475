package video.perfection.com.commonbusiness.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * One page URL entry of the static page config.
 */
public class MinenUrlBean implements Serializable {

    @Expose
    @SerializedName("content")
    private String content;

    public String getContent() {
        return content;
    }
}
