/*
 * Shows the fans of one user as a paged card list. newInstance puts the uid in the arguments, and
 * onCreate copies it into the uid field before any request. createRequest sends that uid, with the
 * page token, to getFanUsers, and buildUserPage turns each returned user into a type 3 card.
 * Follow taps are tagged SOURCE_6, and follow events with that tag are not applied here.
 */
package com.smart.video.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.smart.video.maincard.CardDataItemForMain;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Flowable;

import org.greenrobot.eventbus.Subscribe;

import video.perfection.com.commonbusiness.card.CardAdapter;
import video.perfection.com.commonbusiness.event.FollowEvent;
import video.perfection.com.commonbusiness.model.User;
import video.perfection.com.commonbusiness.model.UserListDataWrapper;
import video.perfection.com.commonbusiness.net.DataResponse;
import video.perfection.com.commonbusiness.net2.ApiServiceManager;

/**
 * 粉丝列表: the users who follow uid, each with a button to follow them back.
 */
public class UserFanListFragment extends AbsCardItemSimpleListFragment<UserListDataWrapper> {

    /**
     * The uid goes into the arguments so it comes back when the system recreates the fragment
     * through its no-arg constructor.
     */
    public static Fragment newInstance(String uid) {
        Fragment fragment = new UserFanListFragment();
        Bundle args = new Bundle();
        args.putString("uid", uid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the uid field is left unchanged, and createRequest sends whatever it
        // holds.
        if (getArguments() != null) {
            uid = getArguments().getString("uid");
        }
    }

    @Subscribe
    public void onFollowEvent(FollowEvent event) {
        if (event.source != FollowEvent.SOURCE_6) {
            updateFollowState(event);
        }
    }

    @Override
    protected Flowable<DataResponse<UserListDataWrapper>> createRequest() {
        Map<String, Object> map = new HashMap<>();
        // No token means the first page, and no pageToken key is sent.
        if (getPageToken() != null) {
            map.put("pageToken", getPageToken());
        }
        // uid is put even when null; HashMap accepts null values.
        map.put("uid", uid);
        return ApiServiceManager.getInstance().getUserService().getFanUsers(map);
    }

    @Override
    protected PageData buildPage(UserListDataWrapper wrapper) {
        return buildUserPage(wrapper, 3);
    }

    /** One card of the type for each user of the page. */
    static PageData buildUserPage(UserListDataWrapper wrapper, int cardType) {
        // A null wrapper returns the new PageData untouched, and a wrapper without users gives an
        // empty item list. Example: two users with cardType 3 give two type-3 cards in the
        // server's order.
        PageData page = new PageData();
        if (wrapper != null) {
            page.pageToken = wrapper.getPageToken();
            List<CardDataItemForMain> items = new ArrayList<>();
            if (wrapper.getUsers() != null) {
                for (User user : wrapper.getUsers()) {
                    CardDataItemForMain item = new CardDataItemForMain(cardType);
                    item.setUser(user);
                    items.add(item);
                }
            }
            page.items = items;
        }
        return page;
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
                // buildUserPage stores a User rather than a UserInfo, so the card is read with
                // getUser.
                toggleFollow(item.getUser(), FollowEvent.SOURCE_6);
            }
        };
    }
}
