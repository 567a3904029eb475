/*
 * Holds a page address and a full-screen flag, as Gson reads them.
 */
package video.perfection.com.commonbusiness.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A page a web page asks to open.
 */
public class ShareWebUrlBean implements Serializable {

    @Expose
    @SerializedName("url")
    private String url;
    @Expose
    @SerializedName("needFullScreen")
    private boolean needFullScreen;

    public String getUrl() {
        return url;
    }

    /**
     * Reads false when needFullScreen is absent from the JSON.
     */
    public boolean isNeedFullScreen() {
        return needFullScreen;
    }
}
