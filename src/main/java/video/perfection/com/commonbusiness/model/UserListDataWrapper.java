/*
 * Holds one page of users and the token returned with it, as Gson reads them.
 */
package video.perfection.com.commonbusiness.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * A page of users.
 */
public class UserListDataWrapper implements Serializable {

    @Expose
    @SerializedName("pageToken")
    private String pageToken;
    @Expose
    @SerializedName("users")
    private List<User> users;

    public String getPageToken() {
        return pageToken;
    }

    /**
     * Plain User entries without counters; null when the key is absent.
     */
    public List<User> getUsers() {
        return users;
    }
}
