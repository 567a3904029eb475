/*
 * Holds one friend's id and name, as Gson reads them.
 */
package video.perfection.com.commonbusiness.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A Sina friend of the user.
 */
public class SinaFriendBean implements Serializable {

    /**
     * The id is kept as a string, and no numeric parsing is done here.
     */
    @Expose
    @SerializedName("userId")
    private String userId;
    @Expose
    @SerializedName("name")
    private String name;

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }
}
