/*
 * Holds a user's id and name as read from JSON; the getters keep the snake_case JSON keys in their
 * names and return null for missing keys.
 */
package video.perfection.com.commonbusiness.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * The wallet owner.
 */
public class YkUserInfo implements Serializable {

    @Expose
    @SerializedName("user_id")
    private String user_id;
    @Expose
    @SerializedName("user_name")
    private String user_name;

    public String getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }
}
