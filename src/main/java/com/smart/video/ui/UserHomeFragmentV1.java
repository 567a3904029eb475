/*
 * Shows the signed-in user's profile page: a header with avatar, id, follow and fan counts and a
 * balance, plus a pager holding the user's own videos (when UGC is enabled) and favorite videos.
 * Data comes from the UserSession cache first. loadUserInfo then fetches the profile, the producer
 * flag and the social fee through Rx requests tied to the fragment's lifetime, and showUserProfile
 * and showStatistics render whichever result arrives. EventBus events for follows, favorites,
 * uploads, deletes, logins and reward config re-render the page, most of them from the session.
 * The nested UserHomeFragmentV2 swaps the layout, skips the swipe listener, and adds a
 * notification prompt, a one-time reward dialog and an upload guide tip.
 */
package com.smart.video.ui;

import com.kg.v1.common.NumberFormatUtils;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.bit.yk.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.internal.LinkedTreeMap;
import yixia.lib.core.util.AppContext;
import com.kg.v1.common.DeviceUtils2;
import com.kg.v1.common.PreferenceManager;
import com.lab.ugcmodule.event.VideoUploadEvent;
import com.smart.video.MainActivity;
import com.smart.video.follow.FollowActivity;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import de.hdodenhof.circleimageview.CircleImageView;
import lab.com.commonview.recyclerview.view.ScrollableLayout;
import lab.com.commonview.recyclerview.view.scrollable.ScrollableContainer;
import lab.com.commonview.swip.SwipeBackHelper;
import lab.com.commonview.swip.SwipeBackLayout;
import lab.com.commonview.toast.ToastUtils;
import lab.com.commonview.view.DebouncingClickListener;
import lab.com.commonview.view.SwipebleViewPager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.yixia.image.ImageManagerImpl;

import video.util.ViewUtils;
import yixia.lib.core.util.Logger;
import video.network.NetworkUtils;
import video.image.span.ClipboardUtils;
import video.perfection.com.commonbusiness.base.CommonActivityFragment;
import video.perfection.com.commonbusiness.event.FavoriteEvent;
import video.perfection.com.commonbusiness.event.FollowEvent;
import video.perfection.com.commonbusiness.event.InvestmentEvent;
import video.perfection.com.commonbusiness.event.LoginEvent;
import video.perfection.com.commonbusiness.event.MineVideoDeleteEvent;
import video.perfection.com.commonbusiness.event.RewardConfigEvent;
import video.perfection.com.commonbusiness.event.UserEditType;
import video.perfection.com.commonbusiness.image.ImageOptions;
import video.perfection.com.commonbusiness.model.InvestmentSocialFeeData;
import video.perfection.com.commonbusiness.model.InvestmentWrapperBean;
import video.perfection.com.commonbusiness.model.MineStatistics;
import video.perfection.com.commonbusiness.model.MinenUrlConfigBean;
import video.perfection.com.commonbusiness.model.ShareBean;
import video.perfection.com.commonbusiness.model.User;
import video.perfection.com.commonbusiness.model.UserInfo;
import video.perfection.com.commonbusiness.net.RxSchedulers;
import video.perfection.com.commonbusiness.net2.ApiServiceManager;
import video.perfection.com.commonbusiness.permission.NotificationPermissionUtil;
import video.perfection.com.commonbusiness.promotion.RewardConfigManager;
import video.perfection.com.commonbusiness.stat.Analytics;
import video.perfection.com.commonbusiness.ui.PageRouter;
import video.perfection.com.commonbusiness.user.LoginManager;
import video.perfection.com.commonbusiness.user.UserInfoCallback;
import video.perfection.com.commonbusiness.user.UserSession;
import video.perfection.com.minemodule.task.RewardTaskManager;
import video.perfection.com.minemodule.ui.RewardTaskDialogActivity;
import video.perfection.com.playermodule.view.PushDialogView;

public class UserHomeFragmentV1 extends CommonActivityFragment {


    @Nullable
    @BindView(R.id.a89)
    TextView         chooseSettingTx;

    @Nullable
    @BindView(R.id.a8_)
    TextView         chooseShareTx;

    @BindView(R.id.a87)
    ImageView ivGoCandyBox;

    @Nullable
    @BindView(R.id.a72)
    TextView ivInviteFriend;

    @BindView(R.id.a86)
    ImageView        mAddFriendView;
    @BindView(R.id.a7i)
    TextView         mNavItem1;
    @BindView(R.id.a7j)
    TextView         mNavItem2;
    @BindView(R.id.a7h)
    View             mNavLy;

    @BindView(R.id.a7k)
    RelativeLayout   mNavUi;
    @BindView(R.id.a7l)
    TextView         mNavUserNameTxt;

    @BindView(R.id.a7d)
    TextView         mOneInvest;
    @BindView(R.id.a8a)
    ScrollableLayout mScrollableLayout;

    @BindView(R.id.a88)
    TextView mTvYkId;
    @BindView(R.id.a7e)
    TextView mTwoWallet;

    @BindView(R.id.a7c)
    ViewGroup        mUserEditLayout;
    @BindView(R.id.a75)
    TextView         mUserFanStateTxt;
    @BindView(R.id.a7a)
    TextView         mUserFavTxt;
    @BindView(R.id.a78)
    TextView         mUserFollowStateTxt;
    @BindView(R.id.a71)
    RelativeLayout  mUserHeadLy;
    @BindView(R.id.ly)
    CircleImageView mUserIconImg;
     @BindView(R.id.a7b)
    TextView         mUserValueTxt;

    @BindView(R.id.a8b)
    SwipebleViewPager mViewPager;
    @BindView(R.id.a74)
    LinearLayout      userFanLy;
    @BindView(R.id.a7_)
    LinearLayout      userFavLy;
    @BindView(R.id.a77)
    LinearLayout      userFollowLy;
    private Dialog dialog;
    /**
     * Stays null until setupNavAndPager first runs. onLoginEvent reads a null adapter, together
     * with a null userInfo, as the sign that the pager has not been built yet.
     */
    UserHomeActivity.ListFragmentPagerAdapter fragmentAdapter;
    /**
     * Decides when the host's swipe-back gesture may start. It is allowed when there is no pager,
     * when the touch's raw Y lies between the top and bottom of the header's visible rect, or when
     * the first page is showing; the listener never intercepts on its own. initViews installs it
     * only when useSwipeLayout() is false.
     */
    private SwipeBackLayout.SwipeListener swipeListener =
            new SwipeBackLayout.SwipeListener() {
                // Reused for every touch, so no Rect is allocated per event.
                Rect visibleRect = new Rect();

                @Override
                public boolean shouldIntercept(MotionEvent event) {
                    return false;
                }

                @Override
                public boolean canSwipe(MotionEvent event) {
                    mUserHeadLy.getLocalVisibleRect(visibleRect);
                    return (
                            mViewPager == null
                                    || (event.getRawY() > visibleRect.top
                                    && event.getRawY() < visibleRect.bottom)
                                    || mViewPager.getCurrentItem() == 0);
                }
            };

    /**
     * Cached copy of the session's user info. Click handlers read the user id from it, and
     * loadUserInfo falls back to it when the fetch fails or returns nothing.
     */
    private UserInfo userInfo;

    /**
     * Only ever set to true, by loadProducerStatus, when the author's entry reports is_producer 1.
     * It decides whether a tap on the balance area opens the investment page or shows a toast.
     */
    private boolean isProducer = false;

    /**
     * The follow and favorite handlers re-render from the session's user info. That info must be
     * non-null by then, since it is dereferenced without a check.
     */
    @Subscribe
    public void onFollowEvent(FollowEvent event) {
        if (event == null) {
            return;
        }
        showStatistics(UserSession.getInstance().getUserInfo().getStatistics());
    }

    @Subscribe
    public void onFavoriteEvent(FavoriteEvent event) {
        if (event != null) {
            showStatistics(UserSession.getInstance().getUserInfo().getStatistics());
        }
    }

    /**
     * A deleted video changes the counts; refreshUserInfo re-renders them from the session without
     * making a request.
     */
    @Subscribe
    public void onMineVideoDeleteEvent(MineVideoDeleteEvent event) {
        refreshUserInfo();
    }

    /**
     * Only a birthday change triggers a full reload from the server; every other edit type is
     * ignored. The type must be non-null, since equals is called on it.
     */
    @Subscribe
    public void onUserAccountEditEvent(UserEditType type) {
        if (type.equals(UserEditType.BirthdayChanged)) {
            loadUserInfo();
        }
    }

    /**
     * Unlike the follow handler, this one re-caches the session info and tolerates it being null.
     */
    @Subscribe
    public void onVideoUploadEvent(VideoUploadEvent event) {
        if (event == null) {
            return;
        }
        userInfo = UserSession.getInstance().getUserInfo();
        if (userInfo != null) {
            showStatistics(userInfo.getStatistics());
        }
    }

    /**
     * A login that arrives before the pager exists (nothing cached and no adapter) builds the page
     * the way onViewCreated would have. A later login only refreshes the cache, and a logout is
     * ignored here.
     */
    @Subscribe
    public void onLoginEvent(LoginEvent event) {
        if (event.isLoggedIn()) {
            if (userInfo == null && fragmentAdapter == null) {
                userInfo = UserSession.getInstance().getUserInfo();
                // Mirrors the UGC check in onViewCreated, so the nav row stays hidden when the
                // page is first built from here.
                if (!DeviceUtils2.isUgcEnabled()) {
                    mNavLy.setVisibility(View.GONE);
                    mNavItem1.setVisibility(View.GONE);
                    mNavItem2.setVisibility(View.GONE);
                }
                setupNavAndPager();
                loadUserInfo();
            }else {
                userInfo = UserSession.getInstance().getUserInfo();
            }

        }
    }

    /**
     * Reward config changes restyle the wallet button, on the main thread because the handler
     * touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserRewardConfigChangeEvent(RewardConfigEvent event) {
        setupWalletButton();
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Caching before the view exists lets onViewCreated decide whether it can build the pager
        // right away.
        userInfo = UserSession.getInstance().getUserInfo();
    }

    @Override
    public int getLayoutId() {
        return com.smart.video.R.layout.user_page_fragment_ui_v3;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!DeviceUtils2.isUgcEnabled()) {
            mNavLy.setVisibility(View.GONE);
            mNavItem1.setVisibility(View.GONE);
            mNavItem2.setVisibility(View.GONE);
        }

        // With no login or no cached info, the pager is left unbuilt until onLoginEvent builds it.
        if (UserSession.getInstance().isLogin() && userInfo != null) {
            setupNavAndPager();
            loadUserInfo();
        }
    }

    /**
     * Returns false here, so initViews installs swipeListener; the value is also passed to both
     * list fragments. UserHomeFragmentV2 returns true.
     */
    public boolean useSwipeLayout() {
        return false;
    }

    /**
     * Points the ScrollableLayout at the page's fragment so that header scrolling follows that
     * list; every fragment in the adapter must implement ScrollableContainer or the cast fails. An
     * index past the adapter's count only updates the nav labels. Exactly one label ends up
     * selected: index 0 selects the first label and any other index selects the second.
     */
    protected void updateNavSelection(int idx) {
        if (mScrollableLayout != null && fragmentAdapter != null && idx < fragmentAdapter.getCount()) {
            mScrollableLayout
                    .getHelper()
                    .setCurrentScrollableContainer(
                            (ScrollableContainer) fragmentAdapter.getItem(idx));
        }

        mNavItem1.setSelected(idx == 0);
        mNavItem2.setSelected(!mNavItem1.isSelected());
    }

    @Override
    protected void initViews() {
        // Only the base page installs the swipe listener; UserHomeFragmentV2 reports true and
        // skips this step.
        if (!useSwipeLayout()) {
            final SwipeBackLayout swipeLayout = SwipeBackHelper.getSwipeBackLayout(getActivity());
            if (swipeLayout != null) {
                swipeLayout.setSwipeListener(swipeListener);
            }
        }

        mAddFriendView.setOnClickListener(new DebouncingClickListener() {
            @Override
            public void doClick(View v) {

                Analytics.onEvent("addfriend_entrance");
                // The analytics event is recorded first, but the tap goes nowhere until user info
                // is cached.
                if (userInfo == null || userInfo.getUser() == null) {
                    return;
                }
                FollowActivity.startAddFriend(getActivity(),userInfo.getUser().getUserId());

            }
        });

        ivGoCandyBox.setOnClickListener(new DebouncingClickListener() {
            @Override
            public void doClick(View v) {
                PageRouter.getInstance().openPage(getContext(),
                        18, null);
            }
        });


        // The wallet, invest, invite and producer pages all open through PageRouter with the same
        // bundle shape: a webUrl from MinenUrlConfigBean, full_screen false and show_back true.
        mTwoWallet.setOnClickListener(new DebouncingClickListener() {
            @Override
            public void doClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("webUrl", MinenUrlConfigBean.getInstance().getMININ_wallet_URL());
                bundle.putBoolean("full_screen", false);
                bundle.putBoolean("show_back", true);
                PageRouter.getInstance().openPage(getActivity(), 17, bundle);

            }
        });

        mUserIconImg.setOnClickListener(new DebouncingClickListener() {
            @Override
            public void doClick(View view) {
                PageRouter.getInstance().openPage(getContext(), 4, null);
                Analytics.onEvent("profilepage_avatar");
            }
        });

        // Opens the same page as the avatar, with an extra key asking that page to focus the id
        // field.
        mTvYkId.setOnClickListener(new DebouncingClickListener() {
            @Override
            public void doClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("edit_focus_position", "edit_focus_at_kandian_id");
                PageRouter.getInstance().openPage(getContext(),
                        4, bundle);
                Analytics.onEvent("profilepage_kdid");
            }
        });

        userFollowLy.setOnClickListener(new DebouncingClickListener() {
            @Override
            public void doClick(View view) {
                // The follow and fan lists need the user id, so taps made before user info is
                // cached do nothing.
                if (userInfo == null || userInfo.getUser() == null) {
                    return;
                }
                Analytics.onEvent("me_fllows");
                FollowActivity.startFollowed(getActivity(), userInfo.getUser().getUserId());

            }
        });
        userFanLy.setOnClickListener(new DebouncingClickListener() {
            @Override
            public void doClick(View view) {
                if (userInfo == null || userInfo.getUser() == null) {
                    return;
                }
                FollowActivity.startFans(getActivity(), userInfo.getUser().getUserId());

            }
        });


        userFavLy.setOnClickListener(new DebouncingClickListener() {
            @Override
            public void doClick(View view) {

                // isProducer comes from loadProducerStatus. Until that request succeeds with a
                // matching entry, every tap shows the no-investment toast.
                if(isProducer) {
                    Bundle bundle = new Bundle();
                    bundle.putString("webUrl", MinenUrlConfigBean.getInstance().getMININ_InvestSocial_URL());
                    bundle.putBoolean("full_screen", false);
                    bundle.putBoolean("show_back", true);
                    PageRouter.getInstance().openPage(getActivity(), 17, bundle);
                } else {
                    ToastUtils.makeText(getActivity(), getString(com.smart.video.R.string.user_no_invest_promise_tip)).show();
                }
            }
        });


        // The invest button's look is set in code on each initViews, overriding whatever the
        // layout declares.
        mOneInvest.setBackgroundResource(com.smart.video.R.drawable.pv_round_100_user_home_one_bg);
        mOneInvest.setCompoundDrawablesWithIntrinsicBounds(com.smart.video.R.mipmap.user_invest_icon, 0, 0, 0);
        mOneInvest.setText(com.smart.video.R.string.user_invest);
        mOneInvest.setTextColor(Color.WHITE);
        mOneInvest.setOnClickListener(new DebouncingClickListener() {
            @Override
            public void doClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("webUrl", MinenUrlConfigBean.getInstance().getMININ_InvestIndex_URL());
                bundle.putBoolean("full_screen", false);
                bundle.putBoolean("show_back", true);
                PageRouter.getInstance().openPage(getActivity(), 17, bundle);

            }
        });

        ivInviteFriend.setVisibility(View.VISIBLE);


        // Also run on each RewardConfigEvent; repeated calls apply the same values.
        setupWalletButton();
    }


    @OnClick(R.id.a8_)
    @Optional
    public void onClickShare() {
        ShareBean shareBean = ShareBean.translateFromUser(UserSession.getInstance().getUserInfo(), 22);
        LoginManager.getInstance().share(getActivity(), shareBean);
        Analytics.onEvent("ugc_home_share");
    }


    @OnClick(R.id.a72)
    public void onClickInviteFriend(){
        Bundle bundle = new Bundle();
        bundle.putString("webUrl", MinenUrlConfigBean.getInstance().getMININ_INVITE_FRIEND());
        bundle.putBoolean("full_screen", false);
        bundle.putBoolean("show_back", true);
        PageRouter.getInstance().openPage(getActivity(), 17,
                bundle);
    }

    @OnClick(R.id.a89)
    @Optional
    public void onClickSetting() {
        Analytics.onEvent("setting_admin");
        PageRouter.getInstance().openPage(getContext(), 3, null);
    }


    /**
     * Each return to the page re-renders from the session while logged in; no network request is
     * made here.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(UserSession.getInstance().isLogin()){
            refreshUserInfo();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dialog = null;
    }

    @Override
    protected boolean useButterKnife() {
        return true;
    }

    /**
     * Styles the wallet button: text, background, white text, a 32dp left margin and a left icon.
     * Its layout params must be RelativeLayout params or the cast throws, and the top, right and
     * bottom margins are reset to 0.
     */
    private void setupWalletButton() {
        mTwoWallet.setText(com.smart.video.R.string.user_my_wallet);
        mTwoWallet.setBackgroundResource(com.smart.video.R.drawable.pv_round_100_user_home_two_bg);
        mTwoWallet.setTextColor(Color.WHITE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTwoWallet.getLayoutParams();
        params.setMargins(ViewUtils.dpToPx(getContext(), 32),0,0,0);
        mTwoWallet.setLayoutParams(params);
        mTwoWallet.setCompoundDrawablesWithIntrinsicBounds(com.smart.video.R.mipmap.user_wallet, 0, 0, 0);
    }

    /**
     * Resolves the author id from the session, falling back to the cached user, then starts three
     * independent requests: the producer flag, the full profile and the social fee. Their results
     * land on the main thread in any order. If neither source has an id, authorId is null and is
     * still sent.
     */
    private void loadUserInfo() {
        String authorId = UserSession.getInstance().getUserId();
        if (TextUtils.isEmpty(authorId)) {
            authorId = userInfo != null && userInfo.getUser() != null ? userInfo.getUser().getUserId() : null;
        }



        loadProducerStatus(authorId);

        Disposable task =
                LoginManager.getInstance()
                        .fetchData(
                                authorId,
                                new UserInfoCallback() {
                                    @Override
                                    public void onSuccess(final UserInfo userInfo) {
                                        // Results that arrive after the fragment has been detached
                                        // are dropped, not rendered.
                                        if (!isAdded()) {
                                            return;
                                        }

                                        // The parameter shadows the field, so the fallback names
                                        // the outer instance explicitly.
                                        if (userInfo != null) {
                                            showUserInfo(userInfo);
                                        } else {
                                            // 因为没有数据，所有使用原始的用户数据
                                            showUserInfo(UserHomeFragmentV1.this.userInfo);
                                        }
                                    }

                                    @Override
                                    public void onFailure(String message) {
                                        if (isAdded()) {
                                            showUserInfo(UserHomeFragmentV1.this.userInfo);
                                        }
                                    }
                                });
        // addRxDestroy ties the request to the fragment's lifetime.
        if (task != null) {
            addRxDestroy(task);
        }


        // The fee request is keyed by the same author id as the profile fetch.
        JsonObject paramsForInvestmentSocialFee = new JsonObject();
        paramsForInvestmentSocialFee.addProperty("user_id",authorId);

        Disposable fee = ApiServiceManager.getInstance().getStatService().getInvestmentSocialFee(paramsForInvestmentSocialFee)
                .compose(RxSchedulers.main())
                .subscribe(new Consumer<InvestmentWrapperBean<Object>>() {
                       @Override
                       public void accept(InvestmentWrapperBean<Object> response) throws Exception {
                           handleInvestment(response);
                       }

                       public void handleInvestment(InvestmentWrapperBean<Object> response) throws Exception {
                           // Only a success status with non-null, non-empty data is parsed; any
                           // other response leaves the balance text as it was.
                           if(response.getError_status() == 0 && response.getData()!= null && !"".equals(response.getData())){
                               Gson gson = new GsonBuilder().enableComplexMapKeySerialization().setLenient().create();

                               // The data arrives as a loosely typed Object (Gson maps untyped
                               // JSON objects to maps), so it is written back to JSON and read
                               // again as InvestmentSocialFeeData.
                               InvestmentSocialFeeData investmentSocialFeeData = gson.fromJson(gson.toJson(response.getData()),InvestmentSocialFeeData.class);

                               if(investmentSocialFeeData != null) {

                                   // When the text view is gone or the fragment is detached,
                                   // neither the session nor the text is updated.
                                   if(mUserFavTxt != null && isAdded()){
                                       try {
                                           // The numeric fee's integer part goes to
                                           // setLoginSource; for example, 12.8 becomes 12. The
                                           // preformatted string from getsSocialFee is stored and
                                           // displayed as is.
                                           Double d = Double.valueOf(investmentSocialFeeData.getSocialFee());
                                           int i = d.intValue();
                                           UserSession.getInstance().setLoginSource(i);
                                           // Kept as the session balance, which showStatistics
                                           // shows again after each follow, like or upload.
                                           UserSession.getInstance().setBalance(investmentSocialFeeData.getsSocialFee());

                                           mUserFavTxt.setText(investmentSocialFeeData.getsSocialFee());
                                       }catch (Exception e){
                                           e.printStackTrace();
                                           UserSession.getInstance().setLoginSource(0);
                                           UserSession.getInstance().setBalance("0.00");
                                           mUserFavTxt.setText("0.00");
                                       }
                                   }

                               }

                           }
                       }
                   },
                        new Consumer<Throwable>() {
                            // Network or mapping errors are only logged, and the balance keeps its
                            // earlier text.
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                Logger.e(TAG, throwable.toString());
                            }
                        });
        if (fee != null) {
            addRxDestroy(fee);
        }


    }

    /**
     * Re-renders from the session cache without a network call, after marking that user object as
     * followed.
     */
    private void refreshUserInfo() {
        userInfo = UserSession.getInstance().getUserInfo();
        if (userInfo != null) {
            User user = userInfo.getUser();
            if (user != null) {
                user.setFollow(true);
            }

            showUserProfile(userInfo.getUser());

            showStatistics(userInfo.getStatistics());
        }
    }




    /**
     * The subscription is disposed together with the fragment's other requests when it is
     * destroyed.
     */
    @SuppressLint("CheckResult")
    private void loadProducerStatus(final String authorId){
        // Sends the session user id as user_id and the author id under author_string; the two are
        // equal when loadUserInfo took the id from the session.
        JsonObject paramsForProducerStatus = new JsonObject();
        paramsForProducerStatus.addProperty("user_id",UserSession.getInstance().getUserId());
        paramsForProducerStatus.addProperty("author_string",authorId);

        Disposable status = ApiServiceManager.getInstance().getStatService().queryInvestState(paramsForProducerStatus)
                .compose(RxSchedulers.main())
                .subscribe(new Consumer<InvestmentWrapperBean<Object>>() {
                       @Override
                       public void accept(InvestmentWrapperBean<Object> response) throws Exception {
                           handleProducerStatus(response);
                       }

                       public void handleProducerStatus(InvestmentWrapperBean<Object> response) throws Exception {
                           // The data is expected to be a list of Gson maps, each with user_id and
                           // a numeric is_producer. Gson reads untyped JSON numbers as Double,
                           // hence the cast and the comparison with 1.0. The first entry whose
                           // user_id equals authorId and whose flag is 1.0 sets isProducer and
                           // ends the loop; an empty list changes nothing.
                           if(response.getError_status() == 0){
                               ArrayList arrayList = (ArrayList) response.getData();
                               if(arrayList.size() > 0){
                                   for (int i = 0; i < arrayList.size(); i ++) {
                                      LinkedTreeMap item = (LinkedTreeMap) arrayList.get(i);

                                    Object user_id = item.get("user_id");

                                    if(user_id.equals(authorId)){
                                        double is_producer = (Double) item.get("is_producer");
                                        if(is_producer == 1.0){
                                            isProducer = true;
                                            break;
                                        }

                                    }
                                   }
                               }
                           }else {
                               // A non-zero status only logs the data payload.
                               Logger.e(TAG,response.getData().toString());
                           }
                       }
                   },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                Logger.e(TAG, throwable.toString());
                            }
                        });
        if (status != null) {
            addRxDestroy(status);
        }


    }

    /**
     * Renders only when both the user and the statistics are present. A partial result updates
     * nothing, so the header keeps its previous values.
     */
    private void showUserInfo(final UserInfo userInfo) {
        if (userInfo != null) {
            final User user = userInfo.getUser();
            final MineStatistics statistics = userInfo.getStatistics();
            if (user != null && statistics != null) {
                showUserProfile(user);
                showStatistics(statistics);
            }
        }
    }

    /**
     * Wires the two nav labels to pages 0 and 1 and builds the adapter once, with the optional
     * own-videos list followed by the favorites list. With UGC disabled, the favorites list is the
     * only page, at index 0.
     */
    private void setupNavAndPager() {
        mNavItem1.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Analytics.onEvent("me_upvbtn");
                        // A tap on the page already showing does nothing beyond the analytics
                        // event.
                        if (mViewPager.getCurrentItem() != 0) {
                            mViewPager.setCurrentItem(0, true);
                        }
                    }
                });
        mNavItem2.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Analytics.onEvent("me_like");
                        if (mViewPager.getCurrentItem() != 1) {
                            mViewPager.setCurrentItem(1, true);
                        }
                    }
                });

        if (fragmentAdapter == null) {
            fragmentAdapter =
                    new UserHomeActivity.ListFragmentPagerAdapter(
                            getChildFragmentManager());
            List<Fragment> fragments = new ArrayList<>();
            if(DeviceUtils2.isUgcEnabled()) {
                // Reads the session user directly, so the session's user info must be non-null
                // here.
                fragments.add(UserVideoListFragment.newInstance(UserSession.getInstance().getUserInfo().getUser(), useSwipeLayout()));
            }
            fragments.add(UserFavoriteVideoListFragment.newInstance(UserSession.getInstance().getUserId(), useSwipeLayout()));
            fragmentAdapter.setFragments(fragments);
            mViewPager.setAdapter(fragmentAdapter);
        }
        mViewPager.addOnPageChangeListener(new PageChangeListener());
        fragmentAdapter.notifyDataSetChanged();
        // Selection is synced immediately because onPageSelected fires only on later page changes.
        updateNavSelection(mViewPager.getCurrentItem());
    }

    /**
     * Hook that showStatistics calls with the own-video count. It is empty here;
     * UserHomeFragmentV2 uses it to toggle its guide tip.
     */
    protected void onVideoCountChanged(int videoCount) {

    }

    /**
     * The id text is made selectable so it can be copied. The avatar loads the remote icon when
     * the network is connected and otherwise the locally stored profile image, with a default
     * placeholder from ImageOptions.
     */
    private void showUserProfile(final User user) {
        if (user == null) {
            return;
        }
        mTvYkId.setText(getString(com.smart.video.R.string.user_kandian_id, ClipboardUtils.format(user.getKandianId())));
        mTvYkId.setTextIsSelectable(true);

        mNavUserNameTxt.setText(ClipboardUtils.format(user.getUserName()));
        if (mUserIconImg != null) {
            ImageManagerImpl.getDelegate()
                    .load(
                            this,
                            mUserIconImg,
                            NetworkUtils.isConnected(AppContext.getContext())
                                    ? user.getUserIcon()
                                    : UserSession.getInstance().getLocalProfile(),
                            ImageOptions.userIconDefaultRes());
        }
        user.getUserConstellation();
    }

    /**
     * Missing statistics leave every counter as it was. Video and like counts go into the nav
     * labels as plain integers, while fan and follow counts pass through
     * NumberFormatUtils.formatCount. The balance area shows the session balance, not any value
     * from statistics.
     */
    private void showStatistics(final MineStatistics statistics) {
        if (statistics == null) {
            return;
        }
        int likeCount = statistics.getFavoriteNum();
        int followCount = statistics.getFollowNum();
        int videoCount = statistics.getVideoNumOwn();
        int fansCount = statistics.getFollowerNum();

        // Called before the labels change, so the subclass sees the new count first.
        onVideoCountChanged(videoCount);
        String videoCounts = getString(com.smart.video.R.string.user_videos_info, Integer.toString(videoCount));
        mNavItem1.setText(videoCounts);

        String likeCounts = getString(com.smart.video.R.string.user_like_info, Integer.toString(likeCount));
        mNavItem2.setText(likeCounts);
        mUserFanStateTxt.setText(ClipboardUtils.format(NumberFormatUtils.formatCount(fansCount)));
        mUserFollowStateTxt.setText(ClipboardUtils.format(NumberFormatUtils.formatCount(followCount)));


         mUserFavTxt.setText(UserSession.getInstance().getBalance());
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 40) {
            // 刷新任务结果
            RewardTaskManager.getInstance().refreshRewards();
        }
    }

    /**
     * Variant of the page with its own layout. It skips swipeListener, pads the pager and can show
     * a notification-permission prompt and a one-time reward task dialog. It also shows a bouncing
     * tip pointing to the upload tab while the own-videos page is empty.
     */
    public static class UserHomeFragmentV2 extends UserHomeFragmentV1 {

        /**
         * Set only while the permission prompt is in use; updateUgcGuideTip keeps the tip hidden
         * as long as this is non-null.
         */
        PushDialogView pushDialogView;
        @BindView(R.id.a8c)
        ImageView mUgcGuideTipImg;
        @BindView(R.id.xk)
        ViewStub  mMsgPushNotificationsDialogViewStub;

        @Override
        public int getLayoutId() {
            return com.smart.video.R.layout.user_page_fragment_ui;
        }

        @Override
        @Nullable
        public View onCreateView(
                LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View rootView = super.onCreateView(inflater, container, savedInstanceState);

            // The translucent status bar flag is turned on from KitKat (API 19) upward.
            mScrollableLayout.setIsTranslucentStatusBar(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT);

            mViewPager.setPadding(
                    0,
                    0,
                    0,
                    ViewUtils.dipToPx(getContext(), 48));

            // The prompt is inflated only when notification permission is missing and the stub
            // exists. Holding it in pushDialogView also keeps the guide tip hidden.
            if (!NotificationPermissionUtil.isPermissionGranted(getActivity())) {
                if (mMsgPushNotificationsDialogViewStub != null) {
                    pushDialogView = (PushDialogView) mMsgPushNotificationsDialogViewStub.inflate();
                    pushDialogView.show(getActivity(), 2);
                }
            }

            // show the reward task guide dialog only once
            if(!PreferenceManager.getInstance().getBoolean(
                    "reward_task_dialog_has_shown",
                    false)){

                // The flag is written only when the dialog is actually launched. A missing or
                // disabled reward config therefore leaves the dialog to be tried again on a later
                // view creation.
                if (RewardConfigManager.getInstance().getConfig() != null && RewardConfigManager.getInstance().getConfig().getRewardSwitchConfig() != null && RewardConfigManager.getInstance().getConfig().getRewardSwitchConfig().isShowRewardTaskWindow()) {
                    Intent intent = new Intent(getActivity(), RewardTaskDialogActivity.class);
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(com.smart.video.R.anim.bottom_enter, 0);
                    PreferenceManager.getInstance().putBoolean(
                            "reward_task_dialog_has_shown", true);
                }
            }

            return rootView;
        }

        @Override
        public boolean useSwipeLayout() {
            return true;
        }

        /** The mine tab takes the login on the main thread. */
        @Override
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onLoginEvent(LoginEvent event) {
            super.onLoginEvent(event);
        }

        /** An investment made from the mine tab moves the balance shown: the profile is loaded again. */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onInvestmentEvent(InvestmentEvent event) {
            // A failed investment, or one made before any user info is cached, triggers no reload.
            if (event.isSuccess() && super.userInfo != null) {
                super.loadUserInfo();
            }
        }

        @Override
        public void onResume() {
            super.onResume();

            // Once permission is granted, a visible prompt is dismissed and the reference cleared,
            // which lets updateUgcGuideTip show the tip again.
            if (NotificationPermissionUtil.isPermissionGranted(getActivity())
                    && pushDialogView != null
                    && pushDialogView.getVisibility() == View.VISIBLE) {
                pushDialogView.dismiss();
                pushDialogView = null;
            }
        }

        /**
         * Each page change also re-evaluates the guide tip from the session's own-video count.
         */
        @Override
        protected void updateNavSelection(int idx) {
            super.updateNavSelection(idx);

            if (UserSession.getInstance().getUserInfo() != null
                    && UserSession.getInstance().getUserInfo().getStatistics() != null) {
                updateUgcGuideTip(UserSession.getInstance().getUserInfo().getStatistics().getVideoNumOwn());
            }
        }

        @Override
        protected void onVideoCountChanged(int videoCount) {
            // When the tip view is not bound, the count is ignored.
            if (mUgcGuideTipImg == null) {
                return;
            }
            updateUgcGuideTip(videoCount);
        }

        @OnClick(R.id.a8c)
        public void onClickUgcGuideTip() {
            Analytics.onEvent("ugc_guide_tab_click");

            final FragmentActivity activity = getActivity();
            // Only MainActivity can switch tabs; in any other host, the tap only records the
            // event.
            if (activity != null && activity instanceof MainActivity) {
                // switch ugc selected
                ((MainActivity) activity).openUgcTab(1);
            }
        }

        /**
         * The tip shows only when all of these hold: the own-videos label is selected, the count
         * is 0 or less, no permission prompt is held and UGC is enabled. When shown, it moves 10dp
         * up and back, one second each way, repeating forever. Clearing the animation first
         * restarts the bounce on each call.
         */
        private void updateUgcGuideTip(int videoCount) {
            if (mUgcGuideTipImg == null || mNavItem1 == null) {
                return;
            }
            mUgcGuideTipImg.setVisibility(
                    mNavItem1.isSelected()
                            && videoCount <= 0
                            && pushDialogView == null
                            && DeviceUtils2.isUgcEnabled()
                            ? View.VISIBLE
                            : View.GONE);
            if (mUgcGuideTipImg.getVisibility() == View.VISIBLE) {
                TranslateAnimation ta = new TranslateAnimation(0, 0, 0,
                        ViewUtils.dpToPx(AppContext.getContext(), -10));
                ta.setDuration(1000);
                ta.setInterpolator(new AccelerateDecelerateInterpolator());
                ta.setRepeatCount(Animation.INFINITE);
                ta.setRepeatMode(Animation.REVERSE);
                mUgcGuideTipImg.clearAnimation();
                mUgcGuideTipImg.startAnimation(ta);
            } else {
                mUgcGuideTipImg.clearAnimation();
            }
        }
    }

    /**
     * Keeps the nav labels and the ScrollableLayout's current list in step with swipes between
     * pages.
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int idx) {
            updateNavSelection(idx);
        }
    }

    /**
     * Formats a count in Chinese units. 1 to 9999 stay as is; 10000 to 999999 are shown in
     * ten-thousands with two decimals; up to 99999999 as whole ten-thousands; from 100000000 in
     * hundred-millions with two decimals. Zero and negative counts become "0".
     */
    public String formatCount(int count) {
        String formatCount = null;

        if (count > 0) {
            if (count <= 9999) {
                formatCount = String.valueOf(count);
            } else if (count >= 10000 && count < 1000000) {
                // Subtracting 0.005 before %.2f shifts the value down so it does not round up. For
                // example, 19999 gives 1.9999 - 0.005 = 1.9949, shown as 1.99万 rather than 2.00万.
                double d = ((double) count / 10000) - 0.005;
                formatCount = String.format("%.2f万", d);
            } else if (count >= 1000000 && count < 100000000) {
                // The pattern has no decimal places, so DecimalFormat's half-even rounding
                // applies. For example, 1234567 gives 123.4567, shown as 123万.
                DecimalFormat df = new DecimalFormat("#万");
                double d = ((double) count / 10000);
                String s = df.format(d);
                formatCount = s;
            } else if (count >= 100000000) {
                // Applies the same downward shift as the ten-thousands case. For example,
                // 123456789 gives 1.23456789 - 0.005 = 1.22956789, shown as 1.23亿.
                double d = ((double) count / 100000000) - 0.005;
                formatCount = String.format("%.2f亿", d);
            }
        } else {
            formatCount = "0";
        }
        return formatCount;
    }
}
