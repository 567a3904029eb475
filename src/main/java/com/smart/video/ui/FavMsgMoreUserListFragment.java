package com.smart.video.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Flowable;

import video.perfection.com.commonbusiness.card.CardAdapter;
import video.perfection.com.commonbusiness.model.UserListDataWrapper;
import video.perfection.com.commonbusiness.net.DataResponse;
import video.perfection.com.commonbusiness.net2.ApiServiceManager;

/**
 * The users of one like message ("msgId", of "userCount" users), opened from the message's names;
 * a tap opens that user's home.
 */
public class FavMsgMoreUserListFragment extends AbsCardItemSimpleListFragment<UserListDataWrapper> {

    private String msgId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            msgId = getArguments().getString("msgId");
        }
    }

    @Override
    protected Flowable<DataResponse<UserListDataWrapper>> createRequest() {
        Map<String, Object> map = new HashMap<>();
        map.put("msgId", msgId);
        if (getPageToken() != null) {
            map.put("pageToken", getPageToken());
        }
        return ApiServiceManager.getInstance().getUserService().getMessageUsers(map);
    }

    @Override
    protected PageData buildPage(UserListDataWrapper wrapper) {
        return UserFanListFragment.buildUserPage(wrapper, 8);
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    protected CardAdapter createAdapter() {
        return new SimpleCardAdapter(getActivity());
    }
}
