/*
 * Holds one page of messages plus the token the server returned with it.
 */
package video.perfection.com.commonbusiness.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * A page of the message centre's messages.
 */
public class MessageListDataWrapper implements Serializable {

    /**
     * Kept as sent, and null when the response has no pageToken key.
     */
    @Expose
    @SerializedName("pageToken")
    private String pageToken;
    @Expose
    @SerializedName("list")
    private List<MessageDetailBean> list;

    public String getPageToken() {
        return pageToken;
    }

    public List<MessageDetailBean> getList() {
        return list;
    }
}
