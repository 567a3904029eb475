/*
 * A paged, refreshable list of gossip cards. createRequest asks the user service for a page,
 * sending the page token when the list has one. buildPage turns each GossipDetailBean into a type
 * 7 card. A tap on a gossip thumbnail turns the gossip's liked videos into PerfectVideos and plays
 * them from the tapped one. A follow event reloads the list, and a logout closes the hosting
 * activity.
 */
package com.smart.video.news;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.smart.video.maincard.CardAction;
import com.smart.video.maincard.CardDataItemForMain;
import com.smart.video.ui.AbsCardItemSimpleListFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Flowable;

import org.greenrobot.eventbus.Subscribe;

import video.perfection.com.commonbusiness.card.CardAdapter;
import video.perfection.com.commonbusiness.event.FollowEvent;
import video.perfection.com.commonbusiness.event.LoginEvent;
import video.perfection.com.commonbusiness.model.GossipDetailBean;
import video.perfection.com.commonbusiness.model.GossipListDataWrapper;
import video.perfection.com.commonbusiness.model.PerfectVideo;
import video.perfection.com.commonbusiness.model.PerfectVideoBigger;
import video.perfection.com.commonbusiness.net.DataResponse;
import video.perfection.com.commonbusiness.net2.ApiServiceManager;

/**
 * 八卦: what the users one follows have liked, one gossip card each. A follow or unfollow changes
 * whose gossip there is, so the list loads again.
 */
public class GossipFragment extends AbsCardItemSimpleListFragment<GossipListDataWrapper> {

    @Subscribe
    public void onFollowEvent(FollowEvent event) {
        // Any follow or unfollow reloads the whole list.
        reload();
    }

    @Subscribe
    public void onUnloginEvent(LoginEvent event) {
        // Only a logout acts; a login event is ignored. The check on getActivity covers a fragment
        // that is no longer attached.
        if (!event.isLoggedIn() && getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    protected Flowable<DataResponse<GossipListDataWrapper>> createRequest() {
        Map<String, Object> map = new HashMap<>();
        // The first request has no token, so it asks for the first page; later pages send the
        // token taken from the previous response.
        if (getPageToken() != null) {
            map.put("pageToken", getPageToken());
        }
        return ApiServiceManager.getInstance().getUserService().getGossipList(map);
    }

    @Override
    protected PageData buildPage(GossipListDataWrapper wrapper) {
        // A null response gives a page with no token and no items. A response without a list gives
        // an empty item list.
        PageData page = new PageData();
        if (wrapper != null) {
            page.pageToken = wrapper.getPageToken();
            List<CardDataItemForMain> items = new ArrayList<>();
            if (wrapper.getList() != null) {
                for (GossipDetailBean gossip : wrapper.getList()) {
                    // Every gossip becomes one card of type 7, the gossip card.
                    CardDataItemForMain item = new CardDataItemForMain(7);
                    item.setGossipDetail(gossip);
                    items.add(item);
                }
            }
            page.items = items;
        }
        return page;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    protected boolean isRefreshEnabled() {
        return true;
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    protected CardAdapter createAdapter() {
        return new SimpleCardAdapter(getActivity()) {
            /** A thumbnail of the gossip: its videos play, from that one on. */
            @Override
            protected void onActionFour(CardDataItemForMain item, CardAction action) {
                List<PerfectVideo> videos = new ArrayList<>();
                // Each liked video becomes a PerfectVideo; its user is null when the entry carries
                // no user info.
                for (PerfectVideoBigger liked : item.getGossipDetail().getMsgContent().getVideoList()) {
                    PerfectVideo video = new PerfectVideo();
                    video.setVideo(liked.getVideo());
                    video.setUser(liked.getUserInfo() != null ? liked.getUserInfo().getUser() : null);
                    videos.add(video);
                }
                // The action's position is the index of the tapped thumbnail, so playback starts
                // there and goes on through the rest.
                playVideos(videos, action.getPosition(), action.getCardView());
            }
        };
    }

    /** An empty list shows its "no more" footer: the tips speak of videos and users. */
    @Override
    protected boolean isEmptyViewEnabled() {
        return false;
    }
}
