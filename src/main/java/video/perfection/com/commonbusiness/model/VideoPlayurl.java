/*
 * Holds where and how a video plays, as read from JSON: two URLs, width, height, size and the two
 * expiry times. Only validTime can be changed after parsing.
 */
package video.perfection.com.commonbusiness.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * Where a video plays from: timeout is how long the URL stays valid and validTime the moment it
 * expires, both in seconds (server time).
 */
public class VideoPlayurl implements Serializable {

    @Expose
    @SerializedName("url")
    private String url;
    /**
     * A second URL beside url; nothing here chooses between the two.
     */
    @Expose
    @SerializedName("url2")
    private String url2;
    @Expose
    @SerializedName("width")
    private int width;
    @Expose
    @SerializedName("height")
    private int height;
    @Expose
    @SerializedName("size")
    private long size;
    @Expose
    @SerializedName("timeout")
    private long timeout;
    /**
     * This is 0 when the key is missing, and nothing here compares it with the current time, so a
     * caller checking expiry does that itself.
     */
    @Expose
    @SerializedName("validTime")
    private long validTime;

    public String getUrl() {
        return url;
    }

    public String getUrl2() {
        return url2;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public long getSize() {
        return size;
    }

    public long getTimeout() {
        return timeout;
    }

    public long getValidTime() {
        return validTime;
    }

    /**
     * Overwrites only the expiry moment and leaves timeout as it was, so the two need not agree
     * afterwards.
     */
    public void setValidTime(long validTime) {
        this.validTime = validTime;
    }
}
