/*
 * Gson-mapped live room entry whose field names match the snake_case JSON keys; strings and the
 * url list are null and user_num is 0 when their keys are absent.
 */
package video.perfection.com.commonbusiness.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * A live room as listed in a feed.
 */
public class LiveObj implements Serializable {

    @Expose
    @SerializedName("live_id")
    private String live_id;
    @Expose
    @SerializedName("user_id")
    private String user_id;
    @Expose
    @SerializedName("cover")
    private String cover;
    @Expose
    @SerializedName("title")
    private String title;
    /**
     * An int count, so a missing key cannot be told from zero.
     */
    @Expose
    @SerializedName("user_num")
    private int user_num;
    /**
     * Several play urls may arrive; the getter hands back the list itself, in the order the JSON
     * gives them.
     */
    @Expose
    @SerializedName("play_urls")
    private List<String> play_urls;
    @Expose
    @SerializedName("status_text")
    private String status_text;

    public String getLive_id() {
        return live_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getCover() {
        return cover;
    }

    public String getTitle() {
        return title;
    }

    public int getUser_num() {
        return user_num;
    }

    public List<String> getPlay_urls() {
        return play_urls;
    }

    public String getStatus_text() {
        return status_text;
    }
}
