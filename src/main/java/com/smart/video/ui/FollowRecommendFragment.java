/*
 * Shows a refreshable, pageable single-column list of recommended users, each wrapped in a card,
 * and lets the user follow or unfollow them from the list. The base list fragment drives loading:
 * createRequest supplies the request and buildPage turns each response into a page of cards. A
 * follow click on the adapter goes to toggleFollow, which calls the follow or unfollow service
 * and, on success, updates the shared User object and the session's follow count and posts a
 * FollowEvent. onFollowEvent applies follow changes from elsewhere to the matching card and skips
 * events this fragment posted itself, which carry source 1.
 */
package com.smart.video.ui;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import io.reactivex.Flowable;

import lab.com.commonview.toast.ToastUtils;
import com.smart.video.R;
import com.smart.video.maincard.CardDataItemForMain;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;


import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import video.image.span.ListUtils;
import video.perfection.com.commonbusiness.card.CardAdapter;
import video.perfection.com.commonbusiness.event.FollowEvent;
import video.perfection.com.commonbusiness.model.ResultDataWrapper;
import video.perfection.com.commonbusiness.model.User;
import video.perfection.com.commonbusiness.model.UserDataWrapper;
import video.perfection.com.commonbusiness.net.DataResponse;
import video.perfection.com.commonbusiness.net.RxSchedulers;
import video.perfection.com.commonbusiness.net2.ApiServiceManager;
import video.perfection.com.commonbusiness.stat.Analytics;
import video.perfection.com.commonbusiness.user.UserSession;

public class FollowRecommendFragment extends AbsCardItemSimpleListFragment<UserDataWrapper> {

    @Override
    public void onResume() {
        super.onResume();
        Analytics.onEvent("follow_discover_page_view");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Analytics.onEvent("follow_discover_click_back");
    }

    @Override
    protected int getPageSize() {
        // This value is also used as the status of every card and as the second argument to
        // Analytics.onFollow, so changing the page size changes those values too.
        return 5;
    }

    @Override
    protected PageData buildPage(UserDataWrapper dataWrapper) {
        PageData pageData = null;
        // A null wrapper or a null user list gives a null page; an empty user list still gives a
        // page with zero items.
        if (null != dataWrapper && dataWrapper.getUsers() != null) {
            List<CardDataItemForMain> cardDataItemForMains = new ArrayList<>();
            for (User u : dataWrapper.getUsers()) {
                // Each user becomes a type-3 card that holds the same User instance, so later
                // follow changes made on that object show up on the next adapter refresh.
                CardDataItemForMain cardDataItemForMain = new CardDataItemForMain(3);
                cardDataItemForMain.setStatus(getPageSize());
                cardDataItemForMain.setUser(u);
                cardDataItemForMains.add(cardDataItemForMain);
            }
            pageData = new PageData();
            pageData.items = cardDataItemForMains;
            pageData.extra = null;
        }
        return pageData;
    }

    @Subscribe
    public void onFollowEvent(FollowEvent event) {
        // Events posted by toggleFollow carry source 1 and are skipped, because that path has
        // already set the flag on the card's own User.
        if (adapter != null && event.source != 1) {
            List<CardDataItemForMain> list = adapter.getDataList();
            if (list.size() > 0) {
                User user = new User();
                user.setUserId(event.getUserId());
                // This is a probe card with only the user id filled in; the key extractor below
                // makes the user id the lookup key.
                CardDataItemForMain searchCard = new CardDataItemForMain(3);
                searchCard.setStatus(5);
                searchCard.setUser(user);
                CardDataItemForMain targetCard = ListUtils.findByKey(list, searchCard, new ListUtils.KeyExtractor<CardDataItemForMain, String>() {
                    @Override
                    public String getKey(CardDataItemForMain item) {
                        // This assumes every card in the list holds a non-null User.
                        return item.getUser().getUserId();
                    }
                });
                // If no card has that user id, for example a user who is not in this list, nothing
                // changes and no refresh is made.
                if (targetCard != null) {
                    targetCard.getUser().setFollow(event.isFollowed());
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    protected Flowable<DataResponse<UserDataWrapper>> createRequest() {
        // No query parameters are sent; the map is empty.
        final HashMap<String, Object> params = new HashMap<>(1);
        return ApiServiceManager.getInstance().getUserService().getRecommendUsers(params);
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
    protected RecyclerView.LayoutManager createLayoutManager() {
        // A span count of 1 makes the grid a single vertical column.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 1);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        return layoutManager;
    }

    @Override
    protected CardAdapter createAdapter() {
        return new FollowCardAdapter(getActivity());
    }

    private class FollowCardAdapter extends SimpleCardAdapter {

        public FollowCardAdapter(Activity activity) {
            super(activity);
        }

        @Override
        protected void onFollowClick(CardDataItemForMain item) {
            // Routes the adapter's follow button to the toggle logic below.
            toggleFollow(item);
        }
    }

    /**
     * The current isFollow flag chooses the direction: false sends follow and true sends unfollow.
     * The flag is flipped only after the server reports success, so a failed request leaves the
     * card as it was. A null card or a null user is ignored.
     */
    private void toggleFollow(CardDataItemForMain cardItem) {
        if (cardItem != null) {
            final User user = cardItem.getUser();
            if (user != null) {
                // Logs the intended new state, the inverse of the current flag, before the request
                // is sent.
                Analytics.onFollow(user.getUserId(), getPageSize(),
                        !user.isFollow());
                if (!user.isFollow()) {
                    Analytics.onEvent("follow_discover_add_follow_user");
                    // The subscription is passed to addRxDestroy, and the request goes through the
                    // handleResult, io and main transformers of RxSchedulers.
                    addRxDestroy(ApiServiceManager.getInstance().getUserService().follow(user.getUserId()).compose(RxSchedulers.handleResult())
                            .compose(RxSchedulers.io()).compose(RxSchedulers.main())
                            .subscribe(new io.reactivex.functions.Consumer() {
                                @Override
                                public void accept(@NonNull Object o) throws Exception {
                                    handleResult((ResultDataWrapper) o);
                                }

                                public void handleResult(@NonNull ResultDataWrapper result) throws Exception {
                                    // Acts only on a non-null result whose isSucc is true; any
                                    // other result is dropped silently with no toast.
                                    if (!(null == result || !result.isSucc())) {
                                        UserSession.getInstance().increaseFollowNum();
                                        FollowEvent event = new FollowEvent(true, user.getUserId());
                                        // Source 1 marks the event as this fragment's own, so
                                        // onFollowEvent here ignores it while other subscribers
                                        // still receive it.
                                        event.source = 1;
                                        EventBus.getDefault().post(event);
                                        user.setFollow(true);
                                        //update current item data
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            }, new io.reactivex.functions.Consumer() {
                                @Override
                                public void accept(@NonNull Object o) throws Exception {
                                    handleError((Throwable) o);
                                }

                                public void handleError(@NonNull Throwable e) throws Exception {
                                    // The activity may be gone by the time the error arrives; the
                                    // check avoids building a toast without a context.
                                    if (getActivity() != null) {
                                        ToastUtils.makeText(getActivity(), R.string.follow_err_tip).show();
                                    }
                                }
                            }));


                } else {
                    Analytics.onEvent("follow_discover_cancel_follow_user");
                    addRxDestroy(ApiServiceManager.getInstance().getUserService().unfollow(user.getUserId()).compose(RxSchedulers.handleResult())
                            .compose(RxSchedulers.io()).compose(RxSchedulers.main())
                            .subscribe(new io.reactivex.functions.Consumer() {
                                @Override
                                public void accept(@NonNull Object o) throws Exception {
                                    handleResult((ResultDataWrapper) o);
                                }

                                public void handleResult(@NonNull ResultDataWrapper result) throws Exception {
                                    if (!(null == result || !result.isSucc())) {
                                        // This mirrors the follow path: the session count goes
                                        // down, a source-1 event with followed=false is posted,
                                        // and then the local flag is cleared.
                                        UserSession.getInstance().decreaseFollowNum();
                                        FollowEvent event = new FollowEvent(false, user.getUserId());
                                        event.source = 1;
                                        EventBus.getDefault().post(event);
                                        user.setFollow(false);
                                        //update current item data
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            }, new io.reactivex.functions.Consumer() {
                                @Override
                                public void accept(@NonNull Object o) throws Exception {
                                    handleError((Throwable) o);
                                }

                                public void handleError(@NonNull Throwable e) throws Exception {
                                    ToastUtils.show(getString(R.string.un_follow_err_tip));
                                }
                            }));
                }
            }
        }
    }
}
