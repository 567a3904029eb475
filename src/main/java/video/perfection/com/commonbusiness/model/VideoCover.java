/*
 * Holds a video's cover image as read from JSON: its URL, width, height and a color as text, all
 * read-only after parsing.
 */
package video.perfection.com.commonbusiness.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * The cover image of a video.
 */
public class VideoCover implements Serializable {

    @Expose
    @SerializedName("url")
    private String url;
    /**
     * Width and height are 0 when their keys are missing, so a caller dividing by them for an
     * aspect ratio must check for 0 first.
     */
    @Expose
    @SerializedName("width")
    private int width;
    @Expose
    @SerializedName("height")
    private int height;
    @Expose
    @SerializedName("colorRGB")
    private String colorRGB;

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getColorRGB() {
        return colorRGB;
    }
}
