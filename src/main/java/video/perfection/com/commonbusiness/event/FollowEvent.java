/*
 * Follow or unfollow notice for either one user id or a list of ids, depending on the constructor
 * used, plus a public source code. Only one of userId and userIds is set per event; the other
 * stays null.
 */
package video.perfection.com.commonbusiness.event;

import android.support.annotation.Nullable;

import java.util.List;

/**
 * 关注事件
 */
public class FollowEvent {

    public static final int SOURCE_1 = 1;
    public static final int SOURCE_2 = 2;
    public static final int SOURCE_3 = 3;
    public static final int SOURCE_4 = 4;
    public static final int SOURCE_5 = 5;

    public static final int SOURCE_6 = 6;
    public static final int SOURCE_7 = 7;
    public static final int SOURCE_8 = 8;

    /**
     * Defaults to 0, which matches none of SOURCE_1 to SOURCE_8; publishers set it after
     * construction.
     */
    public int source = 0;

    private boolean followed;
    private String userId;
    private List<String> userIds;

    public FollowEvent(boolean followed, @Nullable String userId) {
        this.followed = followed;
        this.userId = userId;
    }

    public FollowEvent(boolean followed, @Nullable List<String> userIds) {
        this.followed = followed;
        this.userIds = userIds;
    }

    public boolean isFollowed() {
        return followed;
    }

    public List<String> getUserIds() {
        return userIds;
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public String toString() {
        // userIds is left out, so a list-based event prints userId='null'.
        return "FollowEvent{" +
                "source=" + source +
                ", userId='" + userId + '\'' +
                ", isFollowed=" + followed +
                '}';
    }
}
