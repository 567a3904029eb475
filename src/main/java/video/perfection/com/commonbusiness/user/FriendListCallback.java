package video.perfection.com.commonbusiness.user;

import java.util.List;

import video.perfection.com.commonbusiness.model.SinaFriendBean;

/**
 * A page of Sina friends and the page to ask for next, or the failure.
 */
public interface FriendListCallback {

    void onSuccess(List<SinaFriendBean> friends, int nextPage);

    void onFailure(String code, String msg);
}
