/*
 * Lists live rooms in a two-column grid and opens the live player when a card is tapped.
 * createRequest fetches one page from the live-list API, passing the stored page token when there
 * is one. buildPage turns each returned PerfectVideo into a card item holding its video, user and
 * the PerfectVideo itself. A tap from a user with no id starts the login flow instead of opening
 * the room. The resumed flag limits reloads to times when the fragment is already resumed and
 * becomes visible.
 */
package com.smart.video.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.reactivex.Flowable;

import com.smart.video.R;
import com.smart.video.maincard.CardDataItemForMain;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lab.com.commonview.recyclerview.decoration.GridSpacingDecoration;

import tv.yixia.bobo.livekit.util.JumpUtils;

import video.perfection.com.commonbusiness.card.CardAdapter;
import video.perfection.com.commonbusiness.model.LiveListDataWrapper;
import video.perfection.com.commonbusiness.model.PerfectVideo;
import video.perfection.com.commonbusiness.net.DataResponse;
import video.perfection.com.commonbusiness.net2.ApiServiceManager;
import video.perfection.com.commonbusiness.user.LoginManager;
import video.perfection.com.commonbusiness.user.LoginStrategy;
import video.perfection.com.commonbusiness.user.UserSession;

/**
 * 直播
 */
public class PlayerFragmentLive extends AbsCardItemSimpleListFragment<LiveListDataWrapper> {
    /**
     * True from onResume until onStop, and read only by setUserVisibleHint.
     */
    private boolean resumed;
    private int pageType;

    public static PlayerFragmentLive newInstance() {
        Bundle args = new Bundle();
        PlayerFragmentLive fragment = new PlayerFragmentLive();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resolves to 38 through getPageId below.
        mPageId = getPageId();
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super so that mListView already exists when its margins are changed.
        adjustListMargins();
    }

    private void adjustListMargins() {
        // The cast assumes the list's parent gives it MarginLayoutParams, and both side margins
        // are set to margin_2 on the existing params object.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mListView.getLayoutParams();
        params.leftMargin = getResources().getDimensionPixelSize(R.dimen.margin_2);
        params.rightMargin = getResources().getDimensionPixelSize(R.dimen.margin_2);
    }

    @Override
    protected PageData buildPage(LiveListDataWrapper data) {
        PageData pageData = new PageData();
        if (data != null) {
            pageData.pageToken = data.getPageToken();
            ArrayList<PerfectVideo> videos = data.getList();
            List<CardDataItemForMain> items = new ArrayList<>();
            if (videos != null && !videos.isEmpty()) {
                int size = videos.size();
                for (int i = 0; i < size; i++) {
                    CardDataItemForMain item = new CardDataItemForMain(21);
                    PerfectVideo v = videos.get(i);
                    item.setVideo(v.getVideo());
                    item.setPerfectVideo(v);
                    item.setUser(v.getUser());
                    items.add(item);
                }
            }
            pageData.items = items;
        }
        return pageData;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        resumed = false;
    }

    /**
     * Reloads only when the fragment is already resumed, so a visibility change that arrives
     * before onResume does not trigger a fetch.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (resumed && isVisibleToUser) {
            reload();
        }
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // Two columns that scroll vertically; the spacing between cells comes from
        // createItemDecoration.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        return layoutManager;
    }

    @Override
    protected Flowable<DataResponse<LiveListDataWrapper>> createRequest() {
        Map<String, Object> params = new HashMap<>();
        // The first request has no token, which asks for the first page, and later requests send
        // the token stored from the previous page.
        if (getPageToken() != null) {
            params.put("pageToken", getPageToken());
        }
        return ApiServiceManager.getInstance().getLogService().getLiveList(params);
    }

    @Override
    protected int getPageId() {
        return 38;
    }

    @Override
    protected boolean isRefreshEnabled() {
        return true;
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        // Transparent gaps of margin_2 both across and down, which match the side margins set in
        // adjustListMargins.
        return new GridSpacingDecoration.Builder(getContext())
                .setHorizontalSpacing(R.dimen.margin_2)
                .setVerticalSpacing(R.dimen.margin_2)
                .setColor(R.color.transparent)
                .build();
    }

    @Override
    protected int getHeaderCount() {
        // No header rows come before the cards.
        return 0;
    }

    @Override
    public String getFooterText(Context context) {
        return context.getResources().getString(R.string.msg_list_footer_end);
    }

    /**
     * Public way for other screens to start the same reload that a visibility change triggers.
     */
    public void refreshList() {
        reload();
    }

    @Override
    public void setUsedInWhichPage(int type) {
        pageType = type;
    }

    @Override
    protected CardAdapter createAdapter() {
        return new LiveCardAdapter(getActivity());
    }

    /**
     * The live id of the room last opened from this list, or null.
     */
    public String getCurrentLiveId() {
        return currentLiveId;
    }

    /**
     * Written only by LiveCardAdapter.onItemClick, once the user is logged in and a room is
     * opened.
     */
    private String currentLiveId;

    private class LiveCardAdapter extends SimpleCardAdapter {
        /**
         * Held weakly so the adapter does not keep the activity alive; get() returns null once the
         * activity has been collected.
         */
        WeakReference<Activity> activityRef;

        public LiveCardAdapter(Activity activity) {
            super(activity);
            activityRef = new WeakReference<Activity>(activity);
        }

        @Override
        protected void onItemClick(CardDataItemForMain item) {
            // A null or empty user id counts as logged out; the login flow starts, and no room is
            // opened or recorded.
            if (UserSession.getInstance().getUserId() == null || UserSession.getInstance().getUserId().equals("")) {
                LoginManager.getInstance().launchLoginWithStrategy(PlayerFragmentLive.this.getActivity(), "login_from_mines", LoginStrategy.MINE_TAB);
            } else {
                // Stored before the jump so getCurrentLiveId reports this room. The chain assumes
                // the item has a PerfectVideo with a non-null live.
                currentLiveId = item.getPerfectVideo().getLive().getLive_id();
                JumpUtils.startLivePlayerAction(
                        activityRef.get(),
                        item.getPerfectVideo().getLive().getLive_id(),
                        item.getPerfectVideo().getLive().getUser_id());
                // The base click handling runs only on the logged-in path, after the player has
                // been started.
                super.onItemClick(item);
            }
        }
    }
}
