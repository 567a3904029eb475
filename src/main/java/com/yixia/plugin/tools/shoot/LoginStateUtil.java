package com.yixia.plugin.tools.shoot;

import android.text.TextUtils;

import video.perfection.com.commonbusiness.user.UserSession;

public class LoginStateUtil {

    /**
     * Returns "unlogin" when no value is available.
     */
    public static String getUserId() {
        // Null and empty both count as logged out.
        String userId = UserSession.getInstance().getUserId();
        if (TextUtils.isEmpty(userId)) {
            return "unlogin";
        } else {
            return userId;
        }
    }

    /**
     * Returns "unlogin" when no value is available.
     */
    public static String getUserToken(){
        // Returns the session token, or "unlogin" when it is null or empty.
        String token=UserSession.getInstance().getToken();
        if (TextUtils.isEmpty(token)){
            return "unlogin";
        }else {
            return token;
        }
    }
}
