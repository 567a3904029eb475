/*
 * Shows a vertical, paged list of the users that uid follows, each as a type-3 card that starts in
 * the followed state. A card's follow button calls toggleFollow, which sends a follow or unfollow
 * request. On success it changes the follow count in UserSession, updates the card and posts a
 * FollowEvent tagged with source 3. onFollowEvent skips those tagged events and buffers all others
 * in addedUserIds and removedItems, which onResume applies by reloading or by removing cards
 * locally. When the list is opened from a scheme transfer, tapping a user posts a UserEvent and
 * finishes the activity instead of running the normal click handling.
 */
package com.smart.video.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import io.reactivex.Flowable;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import lab.com.commonview.toast.ToastUtils;
import com.smart.video.R;
import com.smart.video.maincard.CardAction;
import com.smart.video.maincard.CardDataItemForMain;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;


import video.image.span.ListUtils;
import video.perfection.com.commonbusiness.card.CardAdapter;
import video.perfection.com.commonbusiness.event.FollowEvent;
import video.perfection.com.commonbusiness.event.UserEvent;
import video.perfection.com.commonbusiness.model.ResultDataWrapper;
import video.perfection.com.commonbusiness.model.User;
import video.perfection.com.commonbusiness.model.UserListDataWrapper;
import video.perfection.com.commonbusiness.net.DataResponse;
import video.perfection.com.commonbusiness.net.RxSchedulers;
import video.perfection.com.commonbusiness.net2.ApiServiceManager;
import video.perfection.com.commonbusiness.stat.Analytics;
import video.perfection.com.commonbusiness.ui.Tips;
import video.perfection.com.commonbusiness.user.UserSession;

/**
 * 关注列表
 */
public class UserFollowListFragment extends AbsCardItemSimpleListFragment<UserListDataWrapper> {
    /**
     * When true, a tapped user is handed back through a UserEvent and the activity closes.
     * onCreate sets it from the arguments or from saved state.
     */
    private boolean fromSchemeTransfer;

    /**
     * Returns null for a null uid. Only the uid and the scheme-transfer flag are stored; there is
     * no isMine flag or list type.
     */
    public static Fragment newInstance(String uid, boolean fromSchemeTransfer) {
        Fragment fragment = null;
        if (null != uid) {
            fragment = new UserFollowListFragment();
            Bundle args = new Bundle();
            args.putString("uid", uid);
            args.putBoolean("IS_FROM_SCHEME_TRANSFER", fromSchemeTransfer);
            fragment.setArguments(args);
        }
        return fragment;
    }

    /**
     * Turns off the base empty view. The empty cases handled here call showNoDataTip, which shows
     * the follow-specific tip.
     */
    @Override
    protected boolean isEmptyViewEnabled() {
        return false;
    }

    /**
     * Source 3 marks events posted by this fragment's own toggleFollow, which has already updated
     * the card, so they are skipped. Unfollowing a listed user queues its card in removedItems for
     * removal on resume. Following that user again cancels the removal and marks the card
     * followed. A follow for a user not in the list records the id in addedUserIds, forcing a reload
     * on resume, and a later unfollow of that user drops the id. With no adapter the event is
     * ignored.
     */
    @Subscribe
    public void onFollowEvent(FollowEvent follow) {
        if (follow != null) {
            if (follow.source == 3) {
                return;
            }
            if (adapter != null) {
                List lists = adapter.getDataList();
                // A probe card that carries only the event's user id. It is matched against the
                // loaded cards by user id through the extractor.
                final CardDataItemForMain item = new CardDataItemForMain(3);
                User user = new User();
                user.setUserId(follow.getUserId());
                item.setUser(user);
                Object itemDetail = ListUtils.findByKey(lists, item, new ListUtils.KeyExtractor<CardDataItemForMain, String>() {
                    @Override
                    public String getKey(CardDataItemForMain cardDataItem) {
                        return cardDataItem.getUser().getUserId();
                    }
                });
                CardDataItemForMain result = (CardDataItemForMain) itemDetail;
                if (result != null) {
                    if (removedItems == null) {
                        removedItems = new ArrayList<>();
                    }
                    if (!follow.isFollowed()) {
                        if (!removedItems.contains(result)) {
                            removedItems.add(result);
                        }
                    } else {
                        if (removedItems.contains(result)) {
                            removedItems.remove(result);
                        }
                        // A user followed again keeps the card, and its follow flag is set back to
                        // true so the button redraws.
                        if (result != null) {
                            result.getUser().setFollow(follow.isFollowed());
                            adapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    if (null == addedUserIds) {
                        addedUserIds = new ArrayList<>();
                    }
                    // For example, following user "u5" from another screen while "u5" is not
                    // loaded records "u5". Unfollowing "u5" before resume removes it, so onResume
                    // has nothing to reload.
                    if (follow.isFollowed()) {
                        if (!addedUserIds.contains(follow.getUserId())) {
                            addedUserIds.add(follow.getUserId());
                        }
                    } else {
                        if (addedUserIds.contains(follow.getUserId())) {
                            addedUserIds.remove(follow.getUserId());
                        }
                    }
                }
            }
        }
    }

    /**
     * Ids of users followed elsewhere that were not among the loaded cards. When the list is
     * non-empty, onResume reloads.
     */
    private List<String> addedUserIds;
    /**
     * Loaded cards whose users were unfollowed elsewhere. onResume removes them.
     */
    private List<CardDataItemForMain> removedItems;

    @Override
    public void onResume() {
        // Pending follows take priority. Their ids are cleared, queued removals are thrown away as
        // well, and the list reloads. Otherwise the queued cards are removed from the adapter by
        // equals.
        super.onResume();
        if (!ListUtils.isEmpty(addedUserIds)) {
            addedUserIds.clear();
            removedItems = null;
            reload();
        } else if (!ListUtils.isEmpty(removedItems) && adapter != null) {
            adapter.getDataList().removeAll(removedItems);
            removedItems.clear();
            removedItems = null;
            adapter.notifyDataSetChanged();
            // With every page loaded, the page shows the remaining users or, if none are left, the
            // follow empty tip with the no-more footer off. When more pages remain, it reloads.
            if (UserFollowListFragment.this.isAllLoaded()) {
                if (!adapter.isEmpty()) {
                    UserFollowListFragment.this.showDataView();
                } else {
                    mListView.setNoMore(false, false);
                    UserFollowListFragment.this.showNoDataTip();
                }
            } else {
                reload();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        yixia.lib.core.util.Logger.d("User", "onDestroyView");
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // A one-column grid, so the cards stack as a single vertical list.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 1);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        return manager;
    }

    /**
     * Saved state, when present, overrides the arguments. A missing key there keeps the value
     * taken from the arguments.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (null != bundle) {
            uid = bundle.getString("uid", null);
            fromSchemeTransfer = bundle.getBoolean("IS_FROM_SCHEME_TRANSFER", false);
        }
        if (null != savedInstanceState) {
            uid = savedInstanceState.getString("uid", uid);
            fromSchemeTransfer = savedInstanceState.getBoolean("IS_FROM_SCHEME_TRANSFER", fromSchemeTransfer);
        }
    }

    @Override
    public void showNoDataTip() {
        // Shows the follow-specific empty tip. Nothing happens before mTips exists.
        if (mTips != null) {
            mTips.showTip(Tips.TipState.NoDataTip_Follow);
        }
    }

    @Override
    protected int getStatisticFromSource() {
        // Source 21 is sent with follow analytics and written as the status of each card built in
        // buildPage.
        return 21;
    }

    @Override
    protected AbsCardItemSimpleListFragment.PageData buildPage(UserListDataWrapper wrapper) {
        AbsCardItemSimpleListFragment.PageData page = new AbsCardItemSimpleListFragment.PageData();
        if (wrapper != null) {
            page.pageToken = wrapper.getPageToken();
            List<User> infos = wrapper.getUsers();
            if (null != infos) {
                List items = new ArrayList<>();
                int size = infos.size();
                for (int i = 0; i < size; i++) {
                    CardDataItemForMain item = new CardDataItemForMain(3);
                    item.setStatus(getStatisticFromSource());
                    infos.get(i).setFollow(true);
                    item.setUser(infos.get(i));
                    items.add(item);
                }
                page.items = items;
            }
        }
        return page;
    }

    @Override
    protected Flowable<DataResponse<UserListDataWrapper>> createRequest() {
        Map<String, Object> map = new HashMap<>();
        // The first page has no page token.
        if (getPageToken() != null) {
            map.put("pageToken", getPageToken());
        }
        // userId is always sent, so the request names the user whose follows are listed.
        map.put("userId", uid);
        return ApiServiceManager.getInstance().getUserService().getFollowUsers(map);
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    protected CardAdapter createAdapter() {
        return new FollowCardAdapter(getActivity());
    }

    @Override
    public String getStatisticName() {
        return "flist";
    }

    @Override
    public boolean isListIdle() {
        // The list counts as idle when there is no list view yet or it is not loading.
        return mListView == null || !mListView.isLoading();
    }

    /**
     * Sends follow-button taps to toggleFollow and changes what a tap on a user does when the list
     * came from a scheme transfer.
     */
    private class FollowCardAdapter extends SimpleCardAdapter {

        public FollowCardAdapter(Activity activity) {
            super(activity);
        }

        @Override
        protected void onFollowClick(CardDataItemForMain dataItem) {
            toggleFollow(dataItem);
        }

        @Override
        protected void onItemClick(CardDataItemForMain dataItem, CardAction action) {
            // From a scheme transfer, a tap selects the user instead: the UserEvent carries the
            // user to subscribers, and the hosting activity is closed.
            if (!UserFollowListFragment.this.fromSchemeTransfer) {
                super.onItemClick(dataItem, action);
                Analytics.onEvent("me_upman");
            } else {
                EventBus.getDefault().post(new UserEvent(dataItem.getUser()));
                UserFollowListFragment.this.getActivity().finish();
            }
        }
    }

    /**
     * The request is chosen from the card's current flag: unfollowed sends follow, followed sends
     * unfollow. Analytics records the intended new state (!isFollow) before the request is sent.
     * The card, the session count and the event change only on a successful result. A failure
     * shows an error toast, and the card keeps its state. Each subscription is handed to
     * addRxDestroy.
     */
    private void toggleFollow(CardDataItemForMain dataItem) {
        if (dataItem != null) {
            final User user = dataItem.getUser();
            if (null != user) {
                Analytics.onFollow(user.getUserId(), getStatisticFromSource(), !user.isFollow());
                if (!user.isFollow()) {
                    Analytics.onEvent("me_fliowbtn");
                    addRxDestroy(ApiServiceManager.getInstance().getUserService().follow(user.getUserId())
                            .compose(RxSchedulers.handleResult())
                            .compose(RxSchedulers.io())
                            .compose(RxSchedulers.main())
                            .subscribe(new Consumer<ResultDataWrapper>() {
                                @Override
                                public void accept(@NonNull ResultDataWrapper resultDataWrapper) throws Exception {
                                    if (resultDataWrapper != null && resultDataWrapper.isSucc()) {
                                        UserSession.getInstance().increaseFollowNum();
                                        FollowEvent follow = new FollowEvent(true, user.getUserId());
                                        // Tag 3 makes this fragment's own onFollowEvent ignore the
                                        // event, because the card is updated directly just below.
                                        follow.source = 3;
                                        EventBus.getDefault().post(follow);
                                        user.setFollow(true);
                                        adapter.notifyDataSetChanged();
                                        // Once every page is loaded, the data view is shown again
                                        // after the change.
                                        if (UserFollowListFragment.this.isAllLoaded()) {
                                            UserFollowListFragment.this.showDataView();
                                        }
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(@NonNull Throwable throwable) throws Exception {
                                    // The toast is shown only while the fragment is attached to an
                                    // activity.
                                    if (UserFollowListFragment.this.getActivity() != null) {
                                        ToastUtils.makeText(UserFollowListFragment.this.getActivity(),
                                                R.string.follow_err_tip).show();
                                    }
                                }
                            }));
                } else {
                    Analytics.onEvent("me_disfllow");
                    addRxDestroy(ApiServiceManager.getInstance().getUserService().unfollow(user.getUserId())
                            .compose(RxSchedulers.handleResult())
                            .compose(RxSchedulers.io())
                            .compose(RxSchedulers.main())
                            .subscribe(new Consumer<ResultDataWrapper>() {
                                @Override
                                public void accept(@NonNull ResultDataWrapper resultDataWrapper) throws Exception {
                                    if (resultDataWrapper != null && resultDataWrapper.isSucc()) {
                                        UserSession.getInstance().decreaseFollowNum();
                                        FollowEvent follow = new FollowEvent(false, user.getUserId());
                                        follow.source = 3;
                                        EventBus.getDefault().post(follow);
                                        // After an unfollow the card stays in the list with its
                                        // flag off. Only the page state is refreshed, and the
                                        // empty tip is chosen if the adapter holds no items.
                                        user.setFollow(false);
                                        adapter.notifyDataSetChanged();
                                        if (UserFollowListFragment.this.isAllLoaded()) {
                                            if (!adapter.isEmpty()) {
                                                UserFollowListFragment.this.showDataView();
                                            } else {
                                                UserFollowListFragment.this.showNoDataTip();
                                            }
                                        }
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(@NonNull Throwable throwable) throws Exception {
                                    // The unfollow error uses the string resource through
                                    // ToastUtils.show, with no check for an attached activity.
                                    ToastUtils.show(UserFollowListFragment.this.getString(R.string.un_follow_err_tip));
                                }
                            }));
                }
            }
        }
    }

    @Override
    public void onLoadingStarted() {
        super.onLoadingStarted();
        // Records an analytics event each time a page load starts.
        Analytics.onEvent("me_gzloading");
    }

}
