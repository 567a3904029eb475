/*
 * Runs a user search screen: a keyword typed into the edit field and confirmed by the keyboard's
 * search action or the confirm text resets paging and requests page 1 from the user service. Each
 * response is turned into cards and appended to a load-more list. The paging state in mKeyword,
 * mPage, mNoMore and mLoadingMore is shared by search, loadNextPage, convertToCards and
 * showResults, so convertToCards must run before showResults for the footer to show the end of
 * results. Responses carrying an older mSearchSeq are ignored, and follow taps and FollowEvents
 * keep each card's follow flag in step.
 */
package com.smart.video.search;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.smart.video.R;
import com.smart.video.maincard.CardAction;
import com.smart.video.maincard.CardDataItemForMain;
import com.smart.video.maincard.MainCardActionHandler;
import com.smart.video.maincard.MainCardFactory;
import com.smart.video.maincard.cards.MainCardListAdapter;
import com.smart.video.ui.LinearLayoutManagerEx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.functions.Consumer;

import lab.com.commonview.recyclerview.listener.OnLoadMoreListener2;
import lab.com.commonview.recyclerview.listener.OnNetWorkErrorListener;
import lab.com.commonview.recyclerview.listener.OnRefreshListener;
import lab.com.commonview.recyclerview.recyclerview.LRecyclerView;
import lab.com.commonview.recyclerview.recyclerview.LRecyclerViewAdapter;
import lab.com.commonview.toast.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import video.image.span.ListUtils;
import video.network.NetworkUtils;
import video.system.StatusBarUtil;
import video.perfection.com.commonbusiness.base.SwipeActivity;
import video.perfection.com.commonbusiness.card.BaseCardAdapter;
import video.perfection.com.commonbusiness.card.CardDataItem;
import video.perfection.com.commonbusiness.event.FollowEvent;
import video.perfection.com.commonbusiness.event.UserEvent;
import video.perfection.com.commonbusiness.image.BlurImageLoader;
import video.perfection.com.commonbusiness.model.ResultDataWrapper;
import video.perfection.com.commonbusiness.model.SearchUser;
import video.perfection.com.commonbusiness.model.SearchUserListDataWrapper;
import video.perfection.com.commonbusiness.model.User;
import video.perfection.com.commonbusiness.net.RxSchedulers;
import video.perfection.com.commonbusiness.net2.ApiServiceManager;
import video.perfection.com.commonbusiness.stat.Analytics;
import video.perfection.com.commonbusiness.ui.Tips;
import video.perfection.com.commonbusiness.user.UserSession;

/**
 * Implements the editor, list and tip callbacks itself, so the edit field, the list and the tip
 * view all call back into this one instance.
 */
public class SearchActivity extends SwipeActivity implements
        TextView.OnEditorActionListener, OnRefreshListener, OnLoadMoreListener2, OnNetWorkErrorListener, Tips.TipCallback {

    /**
     * Filled by SearchActivity_ViewBinding when ButterKnife.bind runs in onCreate; these view
     * fields are null before that call.
     */
    @BindView(R.id.lst_view)
    protected LRecyclerView mListView;
    @BindView(R.id.tips_ly)
    Tips mTips;
    @BindView(R.id.search_edit_text)
    EditText mSearchEditText;
    @BindView(R.id.search_confirm_tx)
    TextView mConfirmText;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.search_clear)
    ImageView mSearchClear;
    /**
     * Created in onCreate only when still null; mHeaderAdapter wraps it, and the wrapper is what
     * the list view is given.
     */
    protected BaseCardAdapter mAdapter;
    protected LRecyclerViewAdapter mHeaderAdapter;
    /**
     * True while a next-page or retry request is pending; showResults clears it and calls
     * refreshComplete so the footer leaves its loading state.
     */
    protected boolean mLoadingMore = false;
    private String mKeyword;//输入的关键词
    /**
     * One-based page index: search sets it to 1 and loadNextPage increments it before each further
     * request.
     */
    private int mPage;
    /**
     * A page shorter than this marks the end of results; for example 20 users returned keeps
     * paging open, while 19 sets mNoMore.
     */
    private int mPageSize = 20;//每页显示20个
    /**
     * Set by convertToCards when a short or null page arrives, and reset to false only by search.
     */
    private boolean mNoMore = false;
    /**
     * Set in onDestroy so onLoadMore stops asking for pages once the screen is gone.
     */
    private boolean mDestroyed;
    /**
     * Bumped by each new search so responses that belong to an earlier search are dropped.
     */
    private int mSearchSeq;
    private Unbinder mUnbinder;
    /**
     * Read from the intent extra IS_FROM_SCHEME_TRANSFER; when true, opening a user posts a
     * UserEvent and closes this screen instead of opening the user's home.
     */
    private boolean mFromSchemeTransfer = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_activity);
        StatusBarUtil.setLightStatusBar(this, true);
        mFromSchemeTransfer = getIntent().getBooleanExtra("IS_FROM_SCHEME_TRANSFER", false);
        // Binding has to happen before any view field is used below; without it mListView and the
        // other views are null.
        mUnbinder = ButterKnife.bind(this);
        mDestroyed = false;
        if (mAdapter == null) {
            mAdapter = new MainCardListAdapter(this, new SearchCardAdapter(this), MainCardFactory.getInstance());
        }
        if (mHeaderAdapter == null) {
            mHeaderAdapter = new LRecyclerViewAdapter(mAdapter);
        }
        mListView.setLayoutManager(createLayoutManager());
        // Pauses BlurImageLoader while the list is idle and resumes it while the list is dragged
        // or settling.
        mListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    BlurImageLoader.getInstance().onStop();
                } else {
                    BlurImageLoader.getInstance().onStart();
                }
            }
        });
        mListView.setHasFixedSize(true);
        mListView.setViewColor(R.color.pv_follow_recommend_text, R.color.pv_follow_recommend_text,
                R.color.pv_white);
        mListView.setAdapter(mHeaderAdapter);
        // Only load-more paging is used, which is why onRefresh has an empty body.
        mListView.setPullRefreshEnabled(false);
        mListView.setLoadMoreEnabled(true);
        mTips.showTip(Tips.TipState.HideTip);
        mListView.setFootViewVisibile(View.VISIBLE);
        mListView.setFooterViewHint(null, getResources().getString(R.string.msg_list_footer_end), null);
        mListView.setOnRefreshListener(this);
        mListView.setOnLoadMoreListener(this);
        if (this.mTips != null) {
            this.mTips.setTipCallback(this);
        }
        mListView.setFooterStyle(14, Typeface.BOLD);
        mListView.setViewColor(R.color.pv_follow_recommend_text, R.color.white_50,
                R.color.transparent);

        mSearchEditText.setOnEditorActionListener(this);
        mSearchEditText.addTextChangedListener(new SearchTextWatcher());
        // Opens the keyboard with the search field focused as soon as the screen is created.
        toggleKeyboard(mSearchEditText, true);

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mConfirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so input made only of spaces counts as empty and shows the toast
                // instead of searching.
                String text = mSearchEditText.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    ToastUtils.makeText(SearchActivity.this, getString(R.string.search_text_empty)).show();
                } else {
                    search(text);
                }
            }
        });

        mSearchClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text also hides the clear icon through
                // SearchTextWatcher.afterTextChanged.
                mSearchEditText.setText("");
                toggleKeyboard(mSearchEditText, true);
            }
        });
    }

    @Override
    protected void onDestroy() {
        mDestroyed = true;
        // Stops blur work on destroy, since the scroll listener that toggles it no longer fires.
        BlurImageLoader.getInstance().onStop();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard whenever the screen leaves the foreground.
        toggleKeyboard(mSearchEditText, false);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returns true only when a non-empty search starts; other IME actions, or empty text,
        // return false so the event is not consumed here.
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String str = mSearchEditText.getText().toString().trim();
            if (TextUtils.isEmpty(str)) {
                ToastUtils.makeText(SearchActivity.this, getString(R.string.search_text_empty)).show();
            } else {
                search(str);
                handled = true;
            }
        }
        return handled;
    }

    @Override
    public void onRefresh() {

    }

    /**
     * Called by the list's load-more footer. When the list already has items and the last page was
     * short, only the footer state is set; otherwise the next page is requested.
     */
    @Override
    public void onLoadMore() {
        if (!mDestroyed) {
            if (mAdapter != null && !mAdapter.isEmpty() && mNoMore) {
                finishLoadMore();
            } else {
                loadNextPage();
            }
        }
    }

    /**
     * Retry from the tip view reloads with the same keyword and mPage, without advancing the page.
     */
    @Override
    public void onRetry() {
        loadSearchResults();
    }

    @Override
    public void onNetWorkError() {
    }

    @Override
    public void onLoadMoreRetry() {
        // Same rule as onLoadMore, but without the mDestroyed check. The page that failed is
        // requested again.
        if (mAdapter != null && !mAdapter.isEmpty() && mNoMore) {
            finishLoadMore();
        } else {
            mLoadingMore = true;
            loadSearchResults();
        }
    }

    @Override
    public void onTipEvent(int source, Object... params) {

    }

    private RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManagerEx(this, LinearLayout.VERTICAL, false);
    }

    /**
     * With show true, requests SHOW_FORCED and focuses mSearchEditText; with false, hides the
     * keyboard using the window token of the given field.
     */
    private void toggleKeyboard(EditText editText, boolean show) {
        InputMethodManager imm = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        if (show) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
            mSearchEditText.requestFocus();
        } else {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * The order matters: mKeyword and mPage are set before loadSearchResults reads them into the
     * request. mSearchSeq is bumped before the request captures it, so a reply still in flight for
     * the previous keyword is dropped. Clearing the adapter first makes the loading tip show,
     * because that tip appears only for an empty list.
     */
    private void search(String key) {
        toggleKeyboard(mSearchEditText, false);
        mKeyword = key;
        Analytics.onSearch(mKeyword);
        mPage = 1;
        mNoMore = false;
        mListView.setNoMore(false, false);
        mSearchSeq++;
        mAdapter.clear();//清空列表
        loadSearchResults();
    }

    /**
     * Builds the request from the fields at call time, with keyword and page. When offline it
     * shows the error without sending anything. The loading tip appears only for an empty list;
     * later pages rely on the list footer.
     */
    public void loadSearchResults() {
        if (!NetworkUtils.isConnected(this)) {
            showLoadError();
            return;
        }
        if (mTips != null && mAdapter != null && mAdapter.isEmpty()) {
            mTips.showTip(Tips.TipState.LoadingTip);
        }
        Map<String, Object> params = new HashMap<>();
        params.put("keyword", mKeyword);
        params.put("page", mPage);
        // Captured so both callbacks compare against the number at request time; for example a
        // request sent with seq 3, followed by a new search that makes it 4, returns late and is
        // ignored because 3 differs from 4.
        final int seq = mSearchSeq;

        addRxDestroy(ApiServiceManager.getInstance().getUserService().searchUsers(params).compose(RxSchedulers.io()).compose(RxSchedulers.main())
                .subscribe(new Consumer<SearchUserListDataWrapper>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull SearchUserListDataWrapper result) throws Exception {
                        if (seq != mSearchSeq) {
                            return;
                        }
                        // A null body is handled the same way as a failed request.
                        if(result != null) {
                            showResults(convertToCards(result));
                        } else {
                            showLoadError();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Throwable e) throws Exception {
                        if (seq != mSearchSeq) {
                            return;
                        }
                        showLoadError();
                    }
                }));
    }

    /**
     * Marks a load-more request and advances the page, so after page 1 it asks for page 2. If that
     * request fails, mPage stays at 2 and onLoadMoreRetry asks for page 2 again.
     */
    private void loadNextPage() {
        mLoadingMore = true;
        mPage++;
        loadSearchResults();
    }

    @NonNull
    private List<CardDataItem> convertToCards(@io.reactivex.annotations.NonNull SearchUserListDataWrapper result) {
        List<CardDataItem> items = new ArrayList<>();
        List<SearchUser> users = result.getUsers();
        if (users != null) {
            if (users.size() < mPageSize) {//表示到底了
                mNoMore = true;
            }
            //第一页只有一个结果时，判断搜索的是否为该用户的KanDianId
            boolean isOnlyOneKeyword = mPage == 1 && users.size() == 1;
            int size = users.size();
            for (int i = 0; i < size; i++) {
                CardDataItemForMain cardItem = new CardDataItemForMain(11);
                User user = users.get(i).getUser();
                if (isOnlyOneKeyword && mKeyword.equals(user.getKandianId())) {
                    user.setSearchKanDianId(true);
                } else {
                    user.setSearchKanDianId(false);
                }
                // The follow flag is set only when a relation is present; "1" means followed and
                // any other value means not followed. Without a relation, the user's existing flag
                // is kept.
                if (users.get(i).getRelation() != null) {//表示是否为已关注的用户
                    user.setFollow("1".equals(users.get(i).getRelation().getFollow()));
                }
                cardItem.setStatus(30);
                cardItem.setUser(user);
                items.add(cardItem);
            }
        } else {//空列表
            mNoMore = true;
        }
        return items;
    }

    /**
     * Handles three cases. Non-empty items are appended. An empty list shows either the no-result
     * tip or the end footer. A null list shows either the retry tip or a network toast, depending
     * on whether cards are already shown.
     */
    public void showResults(List<CardDataItem> items) {
        if (mTips != null) {
            mTips.showTip(Tips.TipState.HideTip);
        }
        if (!ListUtils.isEmpty(items)) {
            if (mLoadingMore) {
                mLoadingMore = false;
            }
            // refreshComplete receives the item count from before the new page is added.
            mListView.refreshComplete(mAdapter.getItemCount());
            mAdapter.addItems(items);
            // For example, a page of 7 users is appended and the footer is then switched to its
            // end state.
            if (mNoMore) {//有数据并且小于每页数量
                setFooterState(true);
            }
        } else {
            // For example, page 3 coming back with no users after 40 cards closes the loading
            // footer and shows the end footer. On page 1 with no users, the no-result tip appears
            // instead.
            if (items != null && items.size() == 0) {//空列表
                if (mLoadingMore) {
                    mLoadingMore = false;
                    mListView.refreshComplete(mAdapter.getItemCount());
                }
                if (mAdapter.isEmpty()) {
                    showNoResult();
                } else {
                    setFooterState(true);
                }
            } else {
                mLoadingMore = false;
                mListView.refreshComplete(mAdapter.getItemCount());
                if (mAdapter.isEmpty()) {
                    showRetry();
                } else {
                    if (mLoadingMore) {
                        mListView.setOnNetWorkErrorListener(this);
                    }
                    ToastUtils.makeText(this, R.string.tip_net_work_error_connect).show();
                }
            }
        }
    }

    /**
     * With an empty list, the retry tip lets the user reload through onRetry; with cards already
     * shown, only a toast appears and the cards stay.
     */
    public void showLoadError() {
        if (mAdapter != null && mAdapter.isEmpty()) {
            showRetry();
        } else {
            ToastUtils.show(R.string.load_fail);
        }
    }

    public void showNoResult() {
        Analytics.onEvent("search_noresult");
        if (mTips != null) {
            mTips.showTip(Tips.TipState.NoDataTip_Search);
        }
    }

    public void showRetry() {
        mTips.showTip(Tips.TipState.Retry);
    }

    /**
     * Passes false as isEnd, unlike the end-of-results path in showResults, which passes true.
     */
    public void finishLoadMore() {
        setFooterState(false);
    }

    public void setFooterState(boolean isEnd) {
        if (mListView != null) {
            mListView.setNoMore(true, isEnd);
        }
    }

    /**
     * Card action handler for this list: action three toggles follow on the card's user, and
     * opening a user depends on mFromSchemeTransfer.
     */
    private class SearchCardAdapter extends MainCardActionHandler {

        public SearchCardAdapter(Activity activity) {
            super(activity);
        }

        @Override
        protected void onActionThree(CardDataItemForMain item) {
            toggleFollow(item);
        }

        @Override
        protected void openUserHome(CardDataItemForMain item, CardAction action) {
            if(!mFromSchemeTransfer) {
                super.openUserHome(item, action);
                Analytics.onEvent("me_upman");
            } else {
                // Posts the tapped user on the default EventBus, then closes this screen.
                EventBus.getDefault().post(new UserEvent(item.getUser()));
                SearchActivity.this.finish();
            }
        }
    }

    /**
     * Shows the clear icon only when the trimmed text is non-empty; INVISIBLE keeps the icon's
     * layout space.
     */
    private class SearchTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.toString().trim().length() > 0) {
                mSearchClear.setVisibility(View.VISIBLE);
            } else {
                mSearchClear.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Subscribe
    public void onFollowEvent(FollowEvent event) {
        // Skips source 5, the value this screen puts on its own follow events, whose callback
        // already updates the card. Unfollow events posted here carry source 1, so they pass and
        // set the same card's flag to false.
        if (mAdapter != null && event.source != 5) {
            List items = mAdapter.getDataList();
            if (items.size() > 0) {
                // A probe item carrying only the user id. ListUtils.findByKey matches on user id
                // through the extractor. Every list item is built by convertToCards, so each is a
                // CardDataItemForMain with a user.
                User tempUser = new User();
                tempUser.setUserId(event.getUserId());
                CardDataItemForMain tempItem = new CardDataItemForMain(11);
                tempItem.setStatus(30);
                tempItem.setUser(tempUser);
                // Looks up the card whose user id matches the probe's; null means no card on
                // screen has that user, and the list is left unchanged.
                CardDataItemForMain result = (CardDataItemForMain) ListUtils.findByKey(items, tempItem,
                        new ListUtils.KeyExtractor<CardDataItemForMain, String>() {
                            @Override
                            public String getKey(CardDataItemForMain cardDataItem) {
                                return cardDataItem.getUser().getUserId();
                            }
                        });
                if (result != null) {
                    result.getUser().setFollow(event.isFollowed());
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * The direction comes from the user's current flag: a user who is not followed gets a follow
     * call, and a followed user gets an unfollow call. The card changes only after the server
     * reports success; a failure shows a toast and leaves the flag as it was. Analytics records
     * the intended new state before the request is sent.
     */
    private void toggleFollow(CardDataItemForMain item) {
        if (item != null) {
            final User user = item.getUser();
            if (user != null) {
                Analytics.onFollow(user.getUserId(), 30, !user.isFollow());
                if (!user.isFollow()) {//关注该用户
                    Analytics.onEvent("follow_from_searchresults");
                    addRxDestroy(ApiServiceManager.getInstance().getUserService().follow(user.getUserId())
                            .compose(RxSchedulers.handleResult()).compose(RxSchedulers.main()).compose(RxSchedulers.io()).subscribe(new Consumer<ResultDataWrapper>() {
                                @Override
                                public void accept(@NonNull ResultDataWrapper result) throws Exception {
                                    // On success, increments the session's follow count, posts a
                                    // FollowEvent with source 5, then sets the local flag and
                                    // redraws the list.
                                    if (result.isSucc()) {
                                        //关注成功后更新关注用户数量并回调通知
                                        UserSession.getInstance().increaseFollowNum();
                                        FollowEvent followEvent = new FollowEvent(true, user.getUserId());
                                        followEvent.source = 5;
                                        EventBus.getDefault().post(followEvent);
                                        user.setFollow(true);
                                        mAdapter.notifyDataSetChanged();
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(@NonNull Throwable throwable) throws Exception {
                                    ToastUtils.makeText(SearchActivity.this, R.string.follow_err_tip).show();
                                }
                            })
                    );
                } else {//取消关注
                    Analytics.onEvent("unfollow_from_searchresults");
                    addRxDestroy(ApiServiceManager.getInstance().getUserService().unfollow(user.getUserId())
                            .compose(RxSchedulers.handleResult()).compose(RxSchedulers.main()).compose(RxSchedulers.io()).subscribe(new Consumer<ResultDataWrapper>() {
                                @Override
                                public void accept(@NonNull ResultDataWrapper result) throws Exception {
                                    if (result != null && result.isSucc()) {
                                        //取消关注成功后更新关注用户数量并回调通知
                                        UserSession.getInstance().decreaseFollowNum();
                                        FollowEvent followEvent = new FollowEvent(false, user.getUserId());
                                        // Source 1 means onFollowEvent does not skip this event;
                                        // it finds the same card and sets its flag to false,
                                        // matching the setFollow call below.
                                        followEvent.source = 1;
                                        EventBus.getDefault().post(followEvent);
                                        user.setFollow(false);
                                        mAdapter.notifyDataSetChanged();
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(@NonNull Throwable throwable) throws Exception {
                                    ToastUtils.show(getString(R.string.un_follow_err_tip));
                                }
                            })
                    );
                }
            }
        }
    }


}
