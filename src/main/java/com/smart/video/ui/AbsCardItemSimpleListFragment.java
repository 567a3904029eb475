package com.smart.video.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.smart.video.R;
import com.smart.video.maincard.CardAction;
import com.smart.video.maincard.CardDataItemForMain;
import com.smart.video.maincard.MainCardActionHandler;
import com.smart.video.maincard.MainCardFactory;
import com.smart.video.maincard.cards.MainCardListAdapter;
import com.smart.video.player.bridge.PlayerCardConverter;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import lab.com.commonview.recyclerview.listener.OnLoadMoreListener2;
import lab.com.commonview.recyclerview.listener.OnRefreshListener;
import lab.com.commonview.recyclerview.recyclerview.LRecyclerView;
import lab.com.commonview.recyclerview.recyclerview.LRecyclerViewAdapter;
import lab.com.commonview.recyclerview.view.scrollable.ScrollableContainer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import video.perfection.com.commonbusiness.base.BaseRxFragment;
import video.perfection.com.commonbusiness.card.CardAdapter;
import video.perfection.com.commonbusiness.card.CardDataItem;
import video.perfection.com.commonbusiness.card.CardView;
import video.perfection.com.commonbusiness.event.FollowEvent;
import video.perfection.com.commonbusiness.model.PerfectVideo;
import video.perfection.com.commonbusiness.model.ResultDataWrapper;
import video.perfection.com.commonbusiness.model.User;
import video.perfection.com.commonbusiness.model.Video;
import video.perfection.com.commonbusiness.net2.ApiServiceManager;
import video.perfection.com.commonbusiness.user.UserSession;
import lab.com.commonview.toast.ToastUtils;
import video.perfection.com.commonbusiness.net.DataResponse;
import video.perfection.com.commonbusiness.net.RxSchedulers;
import video.perfection.com.commonbusiness.ui.Tips;
import video.perfection.com.playermodule.player.PlayerActivityForSquare;
import video.perfection.com.playermodule.playercard.CardDataItemForPlayer;

/**
 * A paged list of main cards: the subclass names the request ({@link #createRequest}), turns each
 * response into cards ({@link #buildPage}) and handles the card actions ({@link #createAdapter}).
 * Pages are chained by the page token of the previous response; an empty token or an empty page
 * ends the list. Subclasses with {@code @Subscribe} handlers are registered on the default
 * EventBus from onCreate to onDestroy.
 */
public abstract class AbsCardItemSimpleListFragment<T> extends BaseRxFragment
        implements OnRefreshListener, OnLoadMoreListener2, Tips.TipCallback, ScrollableContainer {

    protected LRecyclerView mListView;
    protected Tips mTips;
    /** The list's data, shown through the card factory. */
    protected MainCardListAdapter adapter;
    /** The card-action handler the subclass made with {@link #createAdapter}. */
    protected CardAdapter cardAdapter;
    protected int mPageId;

    protected String uid;
    protected String userId;
    protected User user;
    protected int listType = -1;
    protected boolean isMine;
    protected boolean isFromHome;
    protected boolean isLoading;

    private String pageToken;
    private boolean allLoaded;
    private Disposable pageRequest;

    /** One page as the list shows it. */
    public static class PageData {
        public List items;
        public Object extra;
        public String pageToken;
    }

    protected abstract Flowable<DataResponse<T>> createRequest();

    protected abstract PageData buildPage(T data);

    protected abstract CardAdapter createAdapter();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (hasSubscribers() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private boolean hasSubscribers() {
        for (Method method : getClass().getMethods()) {
            if (method.isAnnotationPresent(Subscribe.class)) {
                return true;
            }
        }
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.card_item_simple_list_fragment, container, false);
        mListView = root.findViewById(R.id.lst_view);
        mTips = root.findViewById(R.id.tips_ly);
        mTips.setTipCallback(this);
        adjustLoadingGravity();

        CardAdapter handler = createAdapter();
        cardAdapter = handler;
        adapter = new MainCardListAdapter(getContext(), handler, MainCardFactory.getInstance());
        mListView.setLayoutManager(createLayoutManager());
        RecyclerView.ItemDecoration decoration = createItemDecoration();
        if (decoration != null) {
            mListView.addItemDecoration(decoration);
        }
        mListView.setAdapter(new LRecyclerViewAdapter(adapter));
        mListView.setPullRefreshEnabled(isRefreshEnabled());
        mListView.setLoadMoreEnabled(isLoadMoreEnabled());
        mListView.setFooterViewHint(null, getFooterText(getContext()), null);
        mListView.setOnRefreshListener(this);
        mListView.setOnLoadMoreListener(this);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        reload();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /** Starts again from the first page; a page still on its way is dropped. */
    public void reload() {
        if (pageRequest != null) {
            pageRequest.dispose();
        }
        pageToken = null;
        allLoaded = false;
        onPageReset();
        loadPage(true);
    }

    @Override
    public void onRefresh() {
        reload();
    }

    @Override
    public void onLoadMore() {
        if (allLoaded) {
            mListView.setNoMore(true, true);
        } else if (!isLoading) {
            loadPage(false);
        }
    }

    @Override
    public void onLoadMoreRetry() {
        onLoadMore();
    }

    @Override
    public void onRetry() {
        reload();
    }

    @Override
    public void onSecondaryAction() {
    }

    @Override
    public void onTipEvent(int code, Object... params) {
    }

    private void loadPage(final boolean first) {
        Flowable<DataResponse<T>> request = createRequest();
        if (request == null) {
            return;
        }
        isLoading = true;
        onLoadingStarted();
        if (first && adapter.isEmpty()) {
            mTips.showTip(Tips.TipState.LoadingTip);
        }
        pageRequest = request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DataResponse<T>>() {
                    @Override
                    public void accept(DataResponse<T> response) throws Exception {
                        onPageLoaded(first, buildPage(response == null ? null : response.getData()));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onPageFailed();
                    }
                });
        addRxDestroy(pageRequest);
    }

    private void onPageLoaded(boolean first, PageData page) {
        isLoading = false;
        List<CardDataItemForMain> items = new ArrayList<>();
        if (page != null && page.items != null) {
            items.addAll(page.items);
        }
        if (first) {
            adapter.clear();
        }
        if (isMine) {
            addDraftItem(items);
        }
        mListView.refreshComplete(adapter.getItemCount());
        adapter.addItems(items);
        pageToken = page == null ? null : page.pageToken;
        // A page shorter than the page size, or without a token for the next one, is the last.
        allLoaded = TextUtils.isEmpty(pageToken) || page.items == null || page.items.size() < getPageSize();
        mListView.setNoMore(allLoaded, true);
        if (!adapter.isEmpty()) {
            showDataView();
        } else if (isEmptyViewEnabled()) {
            showNoDataTip();
        } else {
            showDataView();
        }
    }

    private void onPageFailed() {
        isLoading = false;
        mListView.refreshComplete(adapter.getItemCount());
        if (adapter.isEmpty()) {
            mTips.showTip(Tips.TipState.Retry);
        }
    }

    public void showDataView() {
        mTips.showTip(Tips.TipState.HideTip);
    }

    public void showNoDataTip() {
        mTips.showTip(Tips.TipState.NoDataTip_USER_NO_VIDEO);
    }

    public boolean isAllLoaded() {
        return allLoaded;
    }

    /** The token of the next page to ask for; null for the first page. */
    public String getPageToken() {
        return pageToken;
    }

    @Override
    public View getScrollableView() {
        return mListView;
    }

    public boolean isListIdle() {
        return !isLoading;
    }

    protected void onLoadingStarted() {
    }

    protected void adjustLoadingGravity() {
    }

    protected void onPageReset() {
    }

    /** Called with each page of one's own list, to put the draft card first. */
    protected void addDraftItem(List<? extends CardDataItem> dataItems) {
    }

    protected boolean isRefreshEnabled() {
        return false;
    }

    protected boolean isLoadMoreEnabled() {
        return false;
    }

    protected boolean isEmptyViewEnabled() {
        return true;
    }

    /** Three video tiles a row, as the draft tile is sized; lists of users use one column. */
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new GridLayoutManager(getContext(), 3);
    }

    protected RecyclerView.ItemDecoration createItemDecoration() {
        return null;
    }

    protected int getPageSize() {
        return 20;
    }

    protected int getPageId() {
        return mPageId;
    }

    protected int getHeaderCount() {
        return 0;
    }

    public String getFooterText(Context context) {
        return context.getString(R.string.msg_list_footer_end);
    }

    protected int getStatisticFromSource() {
        return 0;
    }

    /** The source a video opened from this list is counted under. */
    protected int getCardViewType() {
        return getStatisticFromSource();
    }

    public String getStatisticName() {
        return "";
    }

    /**
     * Follows the user when not followed yet and unfollows otherwise. Only after the server agrees
     * do the session's follow count, the user's flag and the list change, and a FollowEvent with
     * the given source is posted; a failure shows the error tip and leaves the flag as it was.
     */
    protected void toggleFollow(final User user, final int source) {
        final boolean follow = !user.isFollow();
        Flowable<DataResponse<ResultDataWrapper>> call = follow
                ? ApiServiceManager.getInstance().getUserService().follow(user.getUserId())
                : ApiServiceManager.getInstance().getUserService().unfollow(user.getUserId());
        addRxDestroy(call.compose(RxSchedulers.<ResultDataWrapper>handleResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResultDataWrapper>() {
                    @Override
                    public void accept(ResultDataWrapper result) throws Exception {
                        if (result != null && result.isSucc()) {
                            if (follow) {
                                UserSession.getInstance().increaseFollowNum();
                            } else {
                                UserSession.getInstance().decreaseFollowNum();
                            }
                            user.setFollow(follow);
                            adapter.notifyDataSetChanged();
                            FollowEvent event = new FollowEvent(follow, user.getUserId());
                            event.source = source;
                            EventBus.getDefault().post(event);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.show(follow ? R.string.follow_err_tip : R.string.un_follow_err_tip);
                    }
                }));
    }

    /** Shows a follow made elsewhere on this list's card of that user, if it has one. */
    protected void updateFollowState(FollowEvent event) {
        if (adapter == null) {
            return;
        }
        for (CardDataItemForMain item : adapter.getDataList()) {
            User cardUser = item.getUser() != null ? item.getUser()
                    : item.getUserInfo() != null ? item.getUserInfo().getUser() : null;
            if (cardUser != null && TextUtils.equals(cardUser.getUserId(), event.getUserId())) {
                cardUser.setFollow(event.isFollowed());
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Card actions of a simple list: a card tap (action 1), a user tap (action 2), the follow
     * button (action 3) and a list item's own action (action 22).
     */
    public class SimpleCardAdapter extends MainCardActionHandler {

        public SimpleCardAdapter(Activity activity) {
            super(activity);
        }

        @Override
        protected void handleSubAction(CardDataItemForMain item, CardView view) {
            onCardClicked(item, view);
        }

        @Override
        protected void openUserHome(CardDataItemForMain item, CardAction action) {
            onItemClick(item, action);
        }

        @Override
        protected void onActionThree(CardDataItemForMain item) {
            onFollowClick(item);
        }

        @Override
        protected void onPrimaryAction(CardDataItemForMain item) {
            onItemClick(item);
        }

        protected void onFollowClick(CardDataItemForMain item) {
        }

        protected void onItemClick(CardDataItemForMain item, CardAction action) {
            super.openUserHome(item, action);
        }

        protected void onItemClick(CardDataItemForMain item) {
        }

        /** A video card of the list: the list's videos play, from the tapped one on. */
        protected void onCardClicked(CardDataItemForMain item, CardView cardView) {
            List<CardDataItemForPlayer> videos = PlayerCardConverter.toPlayerCards(adapter.getDataList(), getCardViewType(), true);
            if (videos == null) {
                return;
            }
            int index = 0;
            Video tapped = item.getVideo() != null ? item.getVideo()
                    : item.getPerfectVideo() != null ? item.getPerfectVideo().getVideo() : null;
            for (int i = 0; tapped != null && i < videos.size(); i++) {
                if (TextUtils.equals(videos.get(i).getVideo().getVideo().getVideoId(), tapped.getVideoId())) {
                    index = i;
                }
            }
            PlayerActivityForSquare.start(activity, videos, index, getStatisticName(), getCardViewType(),
                    cardView == null ? null : cardView.getView());
        }

        /** Plays the videos, from the one at index on. */
        protected void playVideos(List<PerfectVideo> videos, int index, CardView cardView) {
            List<CardDataItemForPlayer> cards = new ArrayList<>();
            for (PerfectVideo video : videos) {
                CardDataItemForPlayer card = new CardDataItemForPlayer(1);
                card.setFromSource(getCardViewType());
                card.setVideo(video);
                cards.add(card);
            }
            PlayerActivityForSquare.start(activity, cards, index, getStatisticName(), getCardViewType(),
                    cardView == null ? null : cardView.getView());
        }
    }
}
