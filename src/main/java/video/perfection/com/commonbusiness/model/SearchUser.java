/*
 * Pairs a user found by search with the viewer's relation to them, both read by Gson.
 */
package video.perfection.com.commonbusiness.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A user found by search and whether the viewer follows them ("1").
 */
public class SearchUser implements Serializable {

    @Expose
    @SerializedName("user")
    private User user;
    @Expose
    @SerializedName("relation")
    private Relation relation;

    public User getUser() {
        return user;
    }

    public Relation getRelation() {
        return relation;
    }

    /**
     * Static nested, so Gson can build it without an outer instance.
     */
    public static class Relation implements Serializable {
        @Expose
        @SerializedName("follow")
        private String follow;

        /**
         * A string, not a boolean, so callers must compare it as text; it is null when the key is
         * absent.
         */
        public String getFollow() {
            return follow;
        }
    }
}
