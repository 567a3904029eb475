/*
 * Holds the list of found users that Gson reads from the users key.
 */
package video.perfection.com.commonbusiness.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * The users a search found.
 */
public class SearchUserListDataWrapper implements Serializable {

    @Expose
    @SerializedName("users")
    private List<SearchUser> users;

    /**
     * Null rather than empty when the response has no users key.
     */
    public List<SearchUser> getUsers() {
        return users;
    }
}
