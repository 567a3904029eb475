/*
 * Shows recommended friends as a paged card list and holds two request and page helpers that the
 * other friend lists share. friendParams builds the getFriends query for a friend type and page
 * token. buildFriendPage turns each returned UserInfo into a type 17 card carrying the given
 * status. onSecondaryAction asks the host's TabSwitchListener for tab 1. An enabled ToggleEvent
 * reloads the list, and follow taps are tagged SOURCE_7.
 */
package com.smart.video.ui;

import com.smart.video.maincard.CardDataItemForMain;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Flowable;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import video.perfection.com.commonbusiness.card.CardAdapter;
import video.perfection.com.commonbusiness.event.FollowEvent;
import video.perfection.com.commonbusiness.event.ToggleEvent;
import video.perfection.com.commonbusiness.model.UserFriendDataWrapper;
import video.perfection.com.commonbusiness.model.UserInfo;
import video.perfection.com.commonbusiness.net.DataResponse;
import video.perfection.com.commonbusiness.net2.ApiServiceManager;

/**
 * 推荐好友: the first tab of the add-friend page. When it has nobody to recommend, the tip's
 * second action switches to the contacts tab.
 */
public class UserRecommendFriendListFragment extends AbsCardItemSimpleListFragment<UserFriendDataWrapper> {

    /** Type of the friend list the server is asked for: recommended friends. */
    static final int FRIEND_TYPE_RECOMMEND = 0;

    /**
     * Set by the host; while it is null, onSecondaryAction does nothing.
     */
    private TabSwitchListener tabSwitchListener;

    /**
     * which is a tab index; this fragment only ever passes 1.
     */
    public interface TabSwitchListener {
        void onSwitchTab(int which);
    }

    public void setTabSwitchListener(TabSwitchListener listener) {
        this.tabSwitchListener = listener;
    }

    /**
     * MAIN mode delivers on the UI thread, so reload runs there whichever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountAuthorizeEvent(ToggleEvent event) {
        // Only an enabling toggle reloads; a disabling one leaves the list as it is.
        if (event.isEnabled()) {
            reload();
        }
    }

    @Subscribe
    public void onFollowEvent(FollowEvent event) {
        // Events tagged SOURCE_7, the tag this list's follow taps use, are skipped; all others
        // update the follow state.
        if (event.source != FollowEvent.SOURCE_7) {
            updateFollowState(event);
        }
    }

    @Override
    public void onSecondaryAction() {
        if (tabSwitchListener != null) {
            tabSwitchListener.onSwitchTab(1);
        }
    }

    @Override
    protected Flowable<DataResponse<UserFriendDataWrapper>> createRequest() {
        return ApiServiceManager.getInstance().getUserService()
                .getFriends(friendParams(FRIEND_TYPE_RECOMMEND, getPageToken()));
    }

    /** The friend list request: its type and, after the first page, the page token. */
    static Map<String, Object> friendParams(int type, String pageToken) {
        // Example: friendParams(2, null) gives {type=2}, and friendParams(1, "t") gives {type=1,
        // pageToken=t}; type is stored as an Integer.
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        if (pageToken != null) {
            map.put("pageToken", pageToken);
        }
        return map;
    }

    @Override
    protected PageData buildPage(UserFriendDataWrapper wrapper) {
        return buildFriendPage(wrapper, 32);
    }

    /** One type 17 card for each user; status 32 titles a card with the user name. */
    static PageData buildFriendPage(UserFriendDataWrapper wrapper, int status) {
        // A null wrapper returns the page untouched, and missing users give an empty list. The
        // card type is always 17; only the status varies, 32 from this list and 0 from the contact
        // and bound-account lists.
        PageData page = new PageData();
        if (wrapper != null) {
            page.pageToken = wrapper.getPageToken();
            List<CardDataItemForMain> items = new ArrayList<>();
            if (wrapper.getUsers() != null) {
                for (UserInfo info : wrapper.getUsers()) {
                    CardDataItemForMain item = new CardDataItemForMain(17);
                    item.setStatus(status);
                    item.setUserInfo(info);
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
                // These cards hold a UserInfo, so the user to follow comes through
                // getUserInfo().getUser().
                toggleFollow(item.getUserInfo().getUser(), FollowEvent.SOURCE_7);
            }
        };
    }
}
