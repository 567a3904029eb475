/*
 * Receives a user's profile info and a list of AuthorBean entries for a user detail screen.
 */
package tv.yixia.bobo.livekit.view;

import java.util.List;

import tv.yixia.bobo.livekit.model.AuthorBean;

import video.perfection.com.commonbusiness.model.UserInfo;

public interface UserDetailTask extends BaseView {
    void updateUserInfoTask(UserInfo userInfo);

    void updateAuthorListTask(List<AuthorBean> authorBeans);
}
