package tv.yixia.bobo.livekit.model;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the room's online viewers; an empty pageToken means the last page.
 */
public class PeopleBean implements Serializable {
    private List<UserListBean> list;
    private String pageToken;

    public List<UserListBean> getList() {
        return list;
    }

    public String getPageToken() {
        return pageToken;
    }
}
