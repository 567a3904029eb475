package tv.yixia.bobo.livekit.model;

import java.io.Serializable;

/**
 * The IM user signature the server signs for the logged-in user.
 */
public class UserSigResponse implements Serializable {
    private String userSig;

    public String getUserSig() {
        return userSig;
    }
}
