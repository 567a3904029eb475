package tv.yixia.bobo.livekit.model;

import java.io.Serializable;

/**
 * One viewer with the counts shown beside the name.
 */
public class UserListBean implements Serializable {
    private UserBean user;
    private StatsBean stats;

    public UserBean getUser() {
        return user;
    }

    public StatsBean getStats() {
        return stats;
    }
}
