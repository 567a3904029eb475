/*
 * Mutable event carrying a user's id, nickname, avatar URL and an int source, all set by the
 * constructor and replaceable through setters.
 */
package video.perfection.com.commonbusiness.event;

public class UserInfoEvent {
    String userId;
    String nickname;
    String avatarUrl;
    /**
     * Stored unchecked; this class defines no constants for its values.
     */
    int source;

    /**
     * Any argument may be null; nothing is validated or copied.
     */
    public UserInfoEvent(String userId, String nickname, String avatarUrl, int source) {
        this.userId = userId;
        this.nickname = nickname;
        this.avatarUrl = avatarUrl;
        this.source = source;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }
}
