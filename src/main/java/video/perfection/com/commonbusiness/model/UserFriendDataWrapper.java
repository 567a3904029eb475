package video.perfection.com.commonbusiness.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * A page of friends (the answer to a friend-list upload, and the friend lists of the add-friend
 * page): the users among them who have an account, with their counters.
 */
public class UserFriendDataWrapper implements Serializable {

    @Expose
    @SerializedName("pageToken")
    private String pageToken;
    @Expose
    @SerializedName("users")
    private List<UserInfo> users;

    public String getPageToken() {
        return pageToken;
    }

    public List<UserInfo> getUsers() {
        return users;
    }
}
