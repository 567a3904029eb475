/*
 * Holds a coin's title and image address, as Gson reads them.
 */
package video.perfection.com.commonbusiness.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A token coin: its name and icon.
 */
public class TokenCoinBean implements Serializable {

    @Expose
    @SerializedName("title")
    private String title;
    /**
     * Read from the img key and returned as sent.
     */
    @Expose
    @SerializedName("img")
    private String img;

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }
}
