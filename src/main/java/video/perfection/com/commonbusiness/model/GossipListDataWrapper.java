/*
 * Gson-mapped page of GossipDetailBean entries; pageToken goes with the next page request, and
 * list is null rather than empty when the answer omits it.
 */
package video.perfection.com.commonbusiness.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * A page of gossip: what the users one follows have done.
 */
public class GossipListDataWrapper implements Serializable {

    @Expose
    @SerializedName("pageToken")
    private String pageToken;
    @Expose
    @SerializedName("list")
    private List<GossipDetailBean> list;

    public String getPageToken() {
        return pageToken;
    }

    public List<GossipDetailBean> getList() {
        return list;
    }
}
