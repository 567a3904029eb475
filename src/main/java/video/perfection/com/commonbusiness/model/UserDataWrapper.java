/*
 * Holds the user list that Gson reads from the users key.
 */
package video.perfection.com.commonbusiness.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * A list of recommended users.
 */
public class UserDataWrapper implements Serializable {

    @Expose
    @SerializedName("users")
    private List<User> users;

    /**
     * Null rather than empty when the key is absent.
     */
    public List<User> getUsers() {
        return users;
    }
}
