/*
 * Shows friends found through a bound account as a paged card list of friend type 2. onCreate
 * starts UserSinaFriendSyncWorker unless UserSession reports the account already synced, and an
 * enabled ToggleEvent starts it again. Each FriendSyncEvent then reloads the list.
 * onSecondaryAction asks LoginManager to bind the account. Pages come from getFriends as status-0
 * friend cards, and follow taps share the SOURCE_8 tag with the contacts list.
 */
package com.smart.video.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.smart.video.maincard.CardDataItemForMain;

import io.reactivex.Flowable;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import video.perfection.com.commonbusiness.card.CardAdapter;
import video.perfection.com.commonbusiness.event.FollowEvent;
import video.perfection.com.commonbusiness.event.FriendSyncEvent;
import video.perfection.com.commonbusiness.event.ToggleEvent;
import video.perfection.com.commonbusiness.model.UserFriendDataWrapper;
import video.perfection.com.commonbusiness.net.DataResponse;
import video.perfection.com.commonbusiness.net2.ApiServiceManager;
import video.perfection.com.commonbusiness.user.LoginManager;
import video.perfection.com.commonbusiness.user.UserSession;
import video.perfection.com.commonbusiness.user.UserSinaFriendSyncWorker;

/**
 * 微博好友: the users found among the Sina friends that UserSinaFriendSyncWorker uploads. Until the
 * account is synced the sync is started here; the tip's second action asks for the Sina binding.
 */
public class UserSinaFriendListFragment extends AbsCardItemSimpleListFragment<UserFriendDataWrapper> {

    static final int FRIEND_TYPE_SINA = 2;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped once UserSession reports the sync done, so the list loads without starting the
        // worker.
        if (!UserSession.getInstance().isSinaSynced()) {
            UserSinaFriendSyncWorker.getInstance().start();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAuthorizeEvent(ToggleEvent event) {
        if (event.isEnabled()) {
            // Every enabling toggle starts the worker, even when an earlier sync already ran.
            UserSinaFriendSyncWorker.getInstance().start();
        }
    }

    @Subscribe
    public void onSinaFriendListLoadEvent(FriendSyncEvent event) {
        // Any FriendSyncEvent reloads, whatever it carries; with no thread mode set, EventBus
        // delivers it on the posting thread.
        reload();
    }

    @Subscribe
    public void onFollowEvent(FollowEvent event) {
        // SOURCE_8 is also the contacts list's tag, so follow taps from either list are not
        // applied in this one.
        if (event.source != FollowEvent.SOURCE_8) {
            updateFollowState(event);
        }
    }

    @Override
    public void onSecondaryAction() {
        // The "sina" string picks the account type LoginManager binds.
        LoginManager.getInstance().bindAccount(getActivity(), "sina");
    }

    @Override
    protected Flowable<DataResponse<UserFriendDataWrapper>> createRequest() {
        return ApiServiceManager.getInstance().getUserService()
                .getFriends(UserRecommendFriendListFragment.friendParams(FRIEND_TYPE_SINA, getPageToken()));
    }

    @Override
    protected PageData buildPage(UserFriendDataWrapper wrapper) {
        return UserRecommendFriendListFragment.buildFriendPage(wrapper, 0);
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    protected CardAdapter createAdapter() {
        return new SimpleCardAdapter(getActivity()) {
            @Override
            protected void onFollowClick(CardDataItemForMain item) {
                toggleFollow(item.getUserInfo().getUser(), FollowEvent.SOURCE_8);
            }
        };
    }
}
