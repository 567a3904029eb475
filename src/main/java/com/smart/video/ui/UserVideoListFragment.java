/*
 * Shows one user's videos as a grid of cards, loaded page by page from the user video list
 * service, and keeps the list in step with app-wide events. newInstance packs the user, whether it
 * is the logged-in user and a list type into the arguments. onCreate and restoreArguments read
 * them back, onCreateView switches the own-profile page to the current session user, and
 * onViewCreated starts the first load. createRequest builds each page request from the page token
 * and userId, and buildPage turns each response into card items. Event handlers reload the list,
 * patch favorite and play counts in place, or insert, update and remove the draft card of type 19.
 */
package com.smart.video.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.reactivex.Flowable;

import com.lab.ugcmodule.event.DraftRefreshEvent;
import com.lab.ugcmodule.event.VideoUploadEvent;
import com.smart.video.R;
import com.smart.video.maincard.CardDataItemForMain;
import com.smart.video.maincard.cards.UserVideoCardItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lab.com.commonview.recyclerview.decoration.GridSpacingDecoration;

import org.greenrobot.eventbus.Subscribe;

import video.perfection.com.commonbusiness.card.CardAdapter;
import video.perfection.com.commonbusiness.card.CardDataItem;
import video.perfection.com.commonbusiness.card.CardView;
import video.perfection.com.commonbusiness.db.DraftConditions;
import video.perfection.com.commonbusiness.db.DraftModel;
import video.perfection.com.commonbusiness.event.FavoriteEvent;
import video.perfection.com.commonbusiness.event.LoginEvent;
import video.perfection.com.commonbusiness.event.MineVideoDeleteEvent;
import video.perfection.com.commonbusiness.event.RefreshEvent;
import video.perfection.com.commonbusiness.event.VideoPlayEvent;
import video.perfection.com.commonbusiness.model.DataMother;
import video.perfection.com.commonbusiness.model.User;
import video.perfection.com.commonbusiness.model.UserInfo;
import video.perfection.com.commonbusiness.model.UserVideoDataWrapper;
import video.perfection.com.commonbusiness.model.Video;
import video.perfection.com.commonbusiness.net.DataResponse;
import video.perfection.com.commonbusiness.net2.ApiServiceManager;
import video.perfection.com.commonbusiness.stat.Analytics;
import video.perfection.com.commonbusiness.ui.Tips;
import video.perfection.com.commonbusiness.user.UserSession;

public class UserVideoListFragment extends AbsCardItemSimpleListFragment<UserVideoDataWrapper> {

    public static Fragment newInstance(User user) {
        return newInstance(user, false);
    }

    /**
     * Returns null for a null user. ltype follows isMine: 2 for the logged-in user's own list and
     * 0 otherwise, and the reload handlers below act only on listType 2.
     */
    public static Fragment newInstance(User user, boolean isFromHome) {
        Fragment fragment = null;
        if (user != null) {
            fragment = new UserVideoListFragment();
            boolean isLoginUser = false;
            // An empty id is never treated as the logged-in user, even when the session id is
            // empty too.
            if (!TextUtils.isEmpty(user.getUserId())) {
                isLoginUser = user.getUserId().equals(UserSession.getInstance()
                        .getUserId());
            }
            Bundle bundle = new Bundle();
            bundle.putString("uid", user.getUserId());
            bundle.putBoolean("isMine", isLoginUser);

            bundle.putBoolean("isFromHome", isFromHome);
            bundle.putInt("ltype", isLoginUser ? 2 : 0);
            bundle.putParcelable("userInfo", user);
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Subscribe
    public void onUserVideoDeleteEvent(MineVideoDeleteEvent event) {
        // Deletes only change the own list (listType 2), and a reload already in flight is not
        // restarted.
        if (listType == 2 && !isLoading) {
            reload();
        }
    }

    @Subscribe
    public void onVideoUploadEvent(VideoUploadEvent event) {
        // A null event is ignored; otherwise the same rule as for deletes applies: own list only,
        // and no reload while one is loading.
        if (event != null && listType == 2 && !isLoading) {
            reload();
        }
    }

    @Subscribe
    public void onLoginEvent(LoginEvent event) {
        // Only the own-profile page follows logins: userId and user are replaced by the session's
        // before reloading, so the next request asks for the new account's videos. A logout
        // changes neither the fields nor the list.
        if (isMine) {
            if (event.isLoggedIn()) {
                this.userId = UserSession.getInstance()
                        .getUserId();
                this.user = UserSession.getInstance().getUserInfo()
                        .getUser();
            }

            if (event.isLoggedIn() && !isLoading) {
                reload();
            }
        }
    }

    @Subscribe
    public void onFavoriteEvent(FavoriteEvent event) {
        // The event carries the new total favorite count, which replaces the stored count rather
        // than adding to it.
        if (event != null) {
            updateFavorite(event.videoId, event.favorite, event.favoriteNum);
        }
    }

    @Subscribe
    public void onRefreshEvent(RefreshEvent event) {
        // isAdded keeps a fragment that is no longer attached from reloading.
        if (isAdded() && listType == 2 && !isLoading) {
            reload();
        }
    }

    @Subscribe
    public void onVideoPlayEvent(VideoPlayEvent event) {
        if (event != null) {
            if (event.videoId != null) {
                // Each play event adds exactly one to the stored play count.
                incrementPlayNum(event.videoId);
            }
        }
    }

    /**
     * Finds the first item whose video has this id, writes the new favorite count into its stat,
     * and redraws only the on-screen card that shows it. The loop stops at the first match, so a
     * later item with the same id keeps the old count. Every item is cast to CardDataItemForMain,
     * so any other item type would throw here.
     */
    private void updateFavorite(String videoId, boolean favorite, int favoriteNum) {
        if (adapter != null) {
            List<? extends CardDataItem> items = adapter.getDataList();
            if (!items.isEmpty()) {
                for (CardDataItem item : items) {
                    if (((CardDataItemForMain) item).getVideo() != null
                            && videoId.equals(((CardDataItemForMain) item).getVideo().getVideoId())) {
                        ((CardDataItemForMain) item).getVideo().getStat().setFavoriteNum(favoriteNum);
                        // When the card is off-screen, findCardView returns null and only the data
                        // is changed.
                        CardView cardView = findCardView((CardDataItemForMain) item);
                        if (cardView != null && cardView instanceof UserVideoCardItemView) {
                            ((UserVideoCardItemView) cardView).refreshStat(((CardDataItemForMain) item));
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * Searches only the list's currently attached child views, not the whole data set, matching on
     * video id. Returns null when no visible card shows the video. dataItem must have a non-null
     * video.
     */
    public CardView findCardView(CardDataItemForMain dataItem) {
        CardView cardView = null;
        for (int i = 0; i < mListView.getChildCount(); i++) {
            View child = mListView.getChildAt(i);
            if (child instanceof CardView) {
                cardView = (CardView) child;
                if (cardView.getCardDataItem() != null && cardView
                        .getCardDataItem() instanceof CardDataItemForMain) {
                    if (((CardDataItemForMain) cardView.getCardDataItem()).getVideo() != null
                            && ((CardDataItemForMain) cardView.getCardDataItem()).getVideo()
                            .getVideoId().equals(dataItem.getVideo().getVideoId())) {
                        // break keeps the matching view in cardView; each card that does not match
                        // is reset to null so it is not returned.
                        break;
                    } else {
                        cardView = null;
                    }
                }
            }
        }
        return cardView;
    }

    private void incrementPlayNum(String videoId) {
        if (adapter != null) {
            List<? extends CardDataItem> items = adapter.getDataList();
            if (!items.isEmpty()) {
                for (CardDataItem item : items) {
                    if (((CardDataItemForMain) item).getVideo() != null
                            && videoId.equals(((CardDataItemForMain) item).getVideo().getVideoId())) {
                        ((CardDataItemForMain) item).getVideo().getStat().setPlayNum(
                                ((CardDataItemForMain) item).getVideo().getStat().getPlayNum() + 1);

                        CardView cardView = findCardView((CardDataItemForMain) item);
                        if (cardView != null && cardView instanceof UserVideoCardItemView) {
                            ((UserVideoCardItemView) cardView).refreshStat(((CardDataItemForMain) item));
                        }

                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments from newInstance are read first. listType falls back to -1 when absent, which
        // never matches the listType 2 checks in the event handlers.
        Bundle args = getArguments();
        if (args != null) {
            this.userId = args.getString("uid", null);
            this.listType = args.getInt("ltype", -1);
            this.user = args.getParcelable("userInfo");
            this.isMine = args.getBoolean("isMine", false);
            this.isFromHome = args.getBoolean("isFromHome", false);
        }
        // Saved state is read only when the arguments gave no userId, so arguments win when both
        // are present.
        restoreArguments(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 在创建View之前restore参数
        restoreArguments(savedInstanceState);

        // 判断是否登录和退出登录事件是否发生了错过
        if (isMine && UserSession.getInstance().isLogin()) {
            String loginUserId = UserSession.getInstance().getUserId();
            UserInfo loginUserInfo = UserSession.getInstance().getUserInfo();
            // If a login was missed, the stored userId can differ from the session's. The
            // session's id and user are then taken so the first load asks for the right account;
            // user becomes null when the session has no user info.
            if (!TextUtils.equals(loginUserId, this.userId)) {
                this.userId = loginUserId;
                this.user = loginUserInfo != null ? loginUserInfo.getUser() : null;
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Loading starts as soon as the view exists, and the loading tip is shown while it runs.
        reload();
        mTips.showTip(Tips.TipState.LoadingTip);
    }

    @Override
    protected void addDraftItem(List<? extends CardDataItem> dataItems) {
        try {
            // Type 19 marks the draft card. A draft card is added only when the adapter has none
            // yet, and it shows only the single row with the highest orderProperty. It is placed
            // at index 0 of the incoming page so that it leads the list. The cast means dataItems
            // must be a mutable list.
            CardDataItemForMain dataItem = adapter.findItemByType(19);
            if (dataItem == null) {
                DraftModel model = new com.raizlabs.android.dbflow.sql.language.Select().from(DraftModel.class).orderBy(DraftConditions.orderProperty, false).querySingle();
                if (model != null) {
                    dataItem = new CardDataItemForMain(19);
                    dataItem.setDraft(model);
                    ((List<CardDataItem>) dataItems).add(0, dataItem);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe
    public void onRefreshDraftEvent(DraftRefreshEvent event) {
        try {
            // There are three cases. If a draft exists and a card is shown, the card is updated in
            // place. If a draft exists and no card is shown, a card is inserted. If no draft
            // remains, the card is removed.
            CardDataItemForMain dataItem = adapter.findItemByType(19);
            DraftModel model = new com.raizlabs.android.dbflow.sql.language.Select().from(DraftModel.class).orderBy(DraftConditions.orderProperty, false).querySingle();
            if (model != null) {
                if (dataItem != null) {
                    dataItem.setDraft(model);
                    adapter.notifyDataSetChanged();
                } else {

                    // 删除NoDataTip，防止有一个没视频的节点
                    if (mTips != null && mTips.getCurrentTipType() == Tips.TipState.NoDataTip_USER_NO_VIDEO) {
                        mTips.setVisibility(View.GONE);
                    }

                    dataItem = new CardDataItemForMain(19);
                    dataItem.setDraft(model);
                    adapter.insertItem(dataItem, true);
                }
            } else {
                if (dataItem != null) {
                    // When the draft card is the only item, the whole adapter is cleared instead
                    // of removing that one item.
                    if (adapter.getDataList().size() == 1) {
                        adapter.clear();
                    } else {
                        adapter.removeItem(dataItem);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPageReset() {

    }

    @Override
    protected int getCardViewType() {
        // Returns 11 for the own list and 9 otherwise; buildPage stamps the same value on each
        // video as its statistics source.
        return isMine ? 11 : 9;
    }

    @Override
    protected AbsCardItemSimpleListFragment.PageData buildPage(UserVideoDataWrapper data) {
        AbsCardItemSimpleListFragment.PageData pageData = new AbsCardItemSimpleListFragment.PageData();
        if (data != null) {
            pageData.pageToken = data.getPageToken();
            List<Video> videos = data.getVideos();
            DataMother.modifyPlayUrlTimeoutForVideo(videos);
            if (videos != null) {
                List<CardDataItem> items = new ArrayList<>();
                Video video;
                CardDataItemForMain cardDataItem;
                // Each video becomes a type-2 card carrying this fragment's user, so all cards
                // share one user object. A null video list leaves pageData.items unset.
                for (int i = 0, size = videos.size(); i < size; i++) {
                    cardDataItem = new CardDataItemForMain(2);
                    video = videos.get(i);
                    //统计视频来源
                    video.setStatisticFromSource(this.getCardViewType());
                    cardDataItem.setVideo(video);
                    cardDataItem.setUser(user);
                    items.add(cardDataItem);
                }
                pageData.items = items;
            }
        }
        return pageData;
    }

    @Override
    protected Flowable<DataResponse<UserVideoDataWrapper>> createRequest() {
        Map<String, Object> params = new HashMap<>();
        // pageToken is sent only when getPageToken returns a non-null value; userId is sent every
        // time, even when it is null.
        if (getPageToken() != null) {
            params.put("pageToken", getPageToken());
        }
        params.put("userId", userId);
        return ApiServiceManager.getInstance().getVideoService().getUserVideoList(params);
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new GridSpacingDecoration.Builder(getContext())
                .setVerticalSpacing(R.dimen.margin_1)
                .setHorizontalSpacing(R.dimen.margin_1)
                .setColor(R.color.transparent)
                .build();
    }

    @Override
    public void onLoadingStarted() {
        // The loading and card-click analytics events are sent only when viewing another user's
        // list.
        if (!isMine) {
            Analytics.onEvent("upman_fyloaging");
        }
        super.onLoadingStarted();
    }

    @Override
    protected void adjustLoadingGravity() {
        //配置Tips
        if (mTips != null) {
            mTips.setLoadingProgressGravity(Gravity.TOP);
        }
    }

    @Override
    protected boolean isRefreshEnabled() {
        // Pull-to-refresh is switched off for this list.
        return false;
    }

    @Override
    protected CardAdapter createAdapter() {
        // The adapter is created once and reused on later calls. Because the context is cast to
        // Activity, the fragment must be attached to an Activity at that point.
        if (cardAdapter == null) {
            cardAdapter = new UserVideoCardAdapter((Activity) getContext());
        }
        return cardAdapter;
    }

    private void restoreArguments(Bundle savedInstanceState) {
        // Fields already set from the arguments are left untouched; ltype falls back to -1 here as
        // well.
        if (this.userId == null) {
            if (savedInstanceState != null) {
                this.userId = savedInstanceState.getString("uid", null);
                this.listType = savedInstanceState.getInt("ltype", -1);
                this.user = savedInstanceState.getParcelable("userInfo");
                this.isMine = savedInstanceState.getBoolean("isMine", false);
                this.isFromHome = savedInstanceState.getBoolean("isFromHome", false);
            }
        }
    }

    /**
     * Adds the card-click analytics event on top of the base click handling.
     */
    public class UserVideoCardAdapter extends AbsCardItemSimpleListFragment<UserVideoDataWrapper>.SimpleCardAdapter {

        public UserVideoCardAdapter(Activity activity) {
            super(activity);
        }

        @Override
        protected void onCardClicked(CardDataItemForMain dataItem, CardView cardView) {
            super.onCardClicked(dataItem, cardView);
            if (!isMine) {
                Analytics.onEvent("upman_cardclick");
            }
        }
    }
}
