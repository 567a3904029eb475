/*
 * Gson-mapped content of a gossip message; which of its lists or cmtUserInfo are filled depends on
 * the message, and any absent key leaves its field null.
 */
package video.perfection.com.commonbusiness.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * The subject of a friends-activity message.
 */
public class GossipContent implements Serializable {

    @Expose
    @SerializedName("videoList")
    private List<PerfectVideoBigger> videoList;
    @Expose
    @SerializedName("userList")
    private List<UserInfo> userList;
    /**
     * One user rather than a list; null when the answer omits it.
     */
    @Expose
    @SerializedName("cmtUserInfo")
    private UserInfo cmtUserInfo;

    public List<PerfectVideoBigger> getVideoList() {
        return videoList;
    }

    public List<UserInfo> getUserList() {
        return userList;
    }

    public UserInfo getCmtUserInfo() {
        return cmtUserInfo;
    }
}
