/*
 * Process-wide singleton that reads the current user from UserSession on every call, so it
 * reflects the session at that moment; nickname and avatar fall back to an empty string when no
 * user is loaded.
 */
package tv.yixia.bobo.livekit.player.xiaozhibo.login;

import video.perfection.com.commonbusiness.model.User;
import video.perfection.com.commonbusiness.user.UserSession;

/**
 * The logged-in user as the room shows it, read from the app's session.
 */
public class TCUserMgr {

    private static final TCUserMgr INSTANCE = new TCUserMgr();

    private TCUserMgr() {
    }

    public static TCUserMgr getInstance() {
        return INSTANCE;
    }

    public String getUserId() {
        return UserSession.getInstance().getUserId();
    }

    public String getNickname() {
        User user = getUser();
        return user == null ? "" : user.getUserName();
    }

    public String getHeadPic() {
        User user = getUser();
        return user == null ? "" : user.getUserIcon();
    }

    /**
     * Null when the session has no user info yet; both getters above rely on this to avoid a null
     * dereference.
     */
    private User getUser() {
        return UserSession.getInstance().getUserInfo() == null ? null : UserSession.getInstance().getUserInfo().getUser();
    }
}
