/*
 * Gson-mapped gossip entry joining the acting user, the time text and the GossipContent it
 * concerns; any field whose key is absent stays null.
 */
package video.perfection.com.commonbusiness.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A friends-activity message: who did it, when and to what.
 */
public class GossipDetailBean implements Serializable {

    @Expose
    @SerializedName("userInfo")
    private UserInfo userInfo;
    /**
     * Kept as the string the server sends; nothing here parses or formats it.
     */
    @Expose
    @SerializedName("baguaTime")
    private String baguaTime;
    @Expose
    @SerializedName("msgContent")
    private GossipContent msgContent;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public String getBaguaTime() {
        return baguaTime;
    }

    public GossipContent getMsgContent() {
        return msgContent;
    }
}
