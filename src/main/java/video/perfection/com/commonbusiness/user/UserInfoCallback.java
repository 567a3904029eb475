package video.perfection.com.commonbusiness.user;

import video.perfection.com.commonbusiness.model.UserInfo;

/**
 * The user info fetched from the server, or why it could not be.
 */
public interface UserInfoCallback {

    void onSuccess(UserInfo userInfo);

    void onFailure(String error);
}
