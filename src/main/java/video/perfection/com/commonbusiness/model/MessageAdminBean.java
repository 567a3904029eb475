/*
 * Holds the four sender fields that Gson reads from a message's admin object; any key missing from
 * the JSON leaves its field null.
 */
package video.perfection.com.commonbusiness.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * The sender of a system message.
 */
public class MessageAdminBean implements Serializable {

    @Expose
    @SerializedName("nick")
    private String nick;
    @Expose
    @SerializedName("logo")
    private String logo;
    @Expose
    @SerializedName("description")
    private String description;
    @Expose
    @SerializedName("jumpUrl")
    private String jumpUrl;

    public String getNick() {
        return nick;
    }

    public String getLogo() {
        return logo;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Returned exactly as read from the JSON; nothing here checks that it is a well-formed link.
     */
    public String getJumpUrl() {
        return jumpUrl;
    }
}
