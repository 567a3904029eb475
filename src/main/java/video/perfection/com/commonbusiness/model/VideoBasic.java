/*
 * Holds the texts of one video as read from JSON; only publishTime can be changed after parsing.
 */
package video.perfection.com.commonbusiness.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * The texts of a video; publishTime is in seconds, as text.
 */
public class VideoBasic implements Serializable {

    @Expose
    @SerializedName("title")
    private String title;
    /**
     * This is 0 when the key is missing, because Gson leaves a primitive at its default.
     */
    @Expose
    @SerializedName("duration")
    private int duration;
    @Expose
    @SerializedName("publishTime")
    private String publishTime;
    @Expose
    @SerializedName("cateId")
    private String cateId;

    public String getTitle() {
        return title;
    }

    public int getDuration() {
        return duration;
    }

    public String getPublishTime() {
        return publishTime;
    }

    /**
     * Stored exactly as given, in the same text form the field is read in; nothing here checks the
     * format.
     */
    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getCateId() {
        return cateId;
    }
}
