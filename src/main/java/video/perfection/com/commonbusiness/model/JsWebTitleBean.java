package video.perfection.com.commonbusiness.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * The title-bar button a web page asks for: a text or an image, and the page it shares.
 */
public class JsWebTitleBean implements Serializable {

    @Expose
    @SerializedName("type")
    private int type;
    @Expose
    @SerializedName("imgUrl")
    private String imgUrl;
    @Expose
    @SerializedName("content")
    private String content;
    @Expose
    @SerializedName("webUrl")
    private ShareWebUrlBean webUrl;

    public int getType() {
        return type;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getContent() {
        return content;
    }

    public ShareWebUrlBean getWebUrl() {
        return webUrl;
    }
}
