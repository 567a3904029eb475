/*
 * Shows another user's public home page: a header with avatar, follower and follow counts and a
 * fee value, plus follow, invest and investment-detail buttons over a two-page pager of that
 * user's videos and favorites. onCreate reads the target id and flags from arguments or saved
 * state, and onViewCreated calls loadUserInfo, which starts the profile fetch and the investment
 * query side by side. The profile result flows through bindUserInfo into bindHeader and
 * setupViewPager, while the investment result repaints the invest buttons and fee directly. Follow
 * changes go out as FollowEvents on the default EventBus and come back through onFollowEvent,
 * which keeps isFollowed and the button in step.
 */
package com.smart.video.ui;

import com.kg.v1.common.NumberFormatUtils;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bit.yk.R;
import com.google.gson.JsonObject;
import com.google.gson.internal.LinkedTreeMap;
import com.kg.v1.stat.FollowStatsManager;
import lab.com.commonview.toast.ToastUtils;
import com.smart.video.MainActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import de.hdodenhof.circleimageview.CircleImageView;
import lab.com.commonview.recyclerview.view.scrollable.ScrollableContainer;
import lab.com.commonview.recyclerview.view.ScrollableLayout;
import lab.com.commonview.swip.SwipeBackHelper;
import lab.com.commonview.swip.SwipeBackLayout;
import lab.com.commonview.view.DebouncingClickListener;
import lab.com.commonview.view.SwipebleViewPager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import tv.yixia.image.ImageManagerImpl;
import video.util.ViewUtils;
import yixia.lib.core.util.Logger;
import video.system.StatusBarUtil;
import video.image.span.ClipboardUtils;
import video.perfection.com.commonbusiness.image.ImageOptions;
import video.perfection.com.commonbusiness.net.RxSchedulers;
import video.perfection.com.commonbusiness.net2.ApiServiceManager;
import video.perfection.com.commonbusiness.base.CommonActivityFragment;
import video.perfection.com.commonbusiness.event.FollowEvent;
import video.perfection.com.commonbusiness.model.InvestmentWrapperBean;
import video.perfection.com.commonbusiness.model.MineStatistics;
import video.perfection.com.commonbusiness.model.MinenUrlConfigBean;
import video.perfection.com.commonbusiness.model.ResultDataWrapper;
import video.perfection.com.commonbusiness.model.ShareBean;
import video.perfection.com.commonbusiness.model.User;
import video.perfection.com.commonbusiness.model.UserInfo;
import video.perfection.com.commonbusiness.stat.Analytics;
import video.perfection.com.commonbusiness.ui.PageRouter;
import video.perfection.com.commonbusiness.ui.Tips;
import video.perfection.com.commonbusiness.user.LoginManager;
import video.perfection.com.commonbusiness.user.LoginStrategy;
import video.perfection.com.commonbusiness.user.UserInfoCallback;
import video.perfection.com.commonbusiness.user.UserSession;

public class PGCHomeFragment extends CommonActivityFragment {
    /**
     * Id of the profile being shown; every request and the FollowEvent filter key on it, and if it
     * is still null at the end of onCreate the host activity is finished.
     */
    private String userId;
    private String videoId;
    private int selectedPage = 0;
    /**
     * Seeded from arguments or saved state, then overwritten by the server value in bindUserInfo
     * and by each matching FollowEvent; toggleFollow reads it to choose follow or unfollow.
     */
    private boolean isFollowed = false;
    /**
     * True when the launch source is 4; exitPage then starts MainActivity before finishing, and
     * clears the flag so a second exit only finishes. It is not written to saved state.
     */
    private boolean returnToMainPage = false;
    /**
     * True when the launch source is 5; saved back as source 5 or -1, and adds one extra analytics
     * event after a successful follow.
     */
    private boolean fromSourceFive = false;
    /**
     * Controls the invest button's visibility and the fee-layout click; seeded from arguments and
     * set true by loadInvestmentInfo when the viewed user is a producer.
     */
    private boolean canInvest = false;
    /**
     * Chooses the invest button's label, background and margins, and whether the detail button
     * shows; seeded from arguments and replaced by the investment query's invested value.
     */
    private boolean isInvested = false;
    /**
     * Last fee text from the investment query; bindHeader writes the fee view from this field, so
     * the fee shown stays right whichever of the two requests finishes last.
     */
    private String socialFee = "0.00";
    /**
     * 未登录时点击关注，登录后需继续关注的标志。
     */
    private boolean pendingFollow = false;

    /**
     * Created on the first setupViewPager call and reused afterwards, so a retry only swaps its
     * fragments rather than building a new adapter.
     */
    private UserHomeActivity.ListFragmentPagerAdapter pagerAdapter;

    /**
     * Bundle keys shared by the callers that build this fragment's arguments and by the
     * saved-state bundle; the launch source uses the literal key "source" instead.
     */
    public static String uidKey = "uid", videoIdKey = "videoId",
            contentIdKey = "contentId", pendingFollowKey = "pendding2follow",
            followStateKey = "follow_state",investStateKey = "invest_state" ;
    public static String alreadyInvestStateKey ="already_invest_state";

    @BindView(R.id.a74)
    LinearLayout userFanLy;
    @BindView(R.id.a71)
    RelativeLayout mUserHeadLy;
    @BindView(R.id.ly)
    CircleImageView mUserIconImg;
    @BindView(R.id.a78)
    TextView mFollowStateTxt;
    @BindView(R.id.a75)
    TextView mFollowerStateTxt;
    @BindView(R.id.a7a)
    TextView mUserFavTxt;
    @BindView(R.id.a88)
    TextView mTvYkId;       //看点号
    @BindView(R.id.a7c)
    ViewGroup mUserEditInfoLy;

    @BindView(R.id.a7d)
    TextView mUserOneFollow;
    @BindView(R.id.a7e)
    TextView mUserTwoInvest;
    @BindView(R.id.a7f)
    TextView mUserThreeDetailInfo;


    @BindView(R.id.a7h)
    LinearLayout mNavLy;
    @BindView(R.id.a7i)
    TextView mNavItem1;
    @BindView(R.id.a7j)
    TextView mNavItem2;
    @BindView(R.id.a8a)
    ScrollableLayout mScrollableLayout;
    @BindView(R.id.a8b)
    SwipebleViewPager mViewPager;
    @BindView(R.id.a7k)
    RelativeLayout mNavUi;
    @BindView(R.id.a7l)
    TextView mNavUserNameTxt;
    @BindView(R.id.a7m)
    TextView mShareTxt;

    @BindView(R.id.yq)
    Tips mTips;

    /**
     * Null until bindUserInfo receives a user with both profile and statistics; share and the
     * invest button do nothing while it is null.
     */
    private UserInfo userInfo;


    @Override
    protected void initViews() {
        // Retry on the tip view reruns loadUserInfo, which repeats both the profile fetch and the
        // investment query.
        mTips.setTipCallback(new Tips.TipCallback() {
            @Override
            public void onSecondaryAction() {
            }

            @Override
            public void onRetry() {
                loadUserInfo();
            }

            @Override
            public void onTipEvent(int code, Object... tag) {
            }
        });

        // Paints the follow button from the flag as it stands when views are set up; bindUserInfo
        // and onFollowEvent repaint it with the same three rules later.
        mUserOneFollow.setText(isFollowed ? com.smart.video.R.string.pv_index_followed : com.smart.video.R.string.pv_index_follow_tab);
        mUserOneFollow.setBackgroundResource(isFollowed? com.smart.video.R.drawable.pv_round_100_pgc_home_one_special_bg
                                        :com.smart.video.R.drawable.pv_round_100_pgc_home_one_normal_bg);
        mUserOneFollow.setTextColor(isFollowed? Color.parseColor("#ef7e7a"):Color.parseColor("#ffffff")
                                    );
        mUserTwoInvest.setVisibility(canInvest? View.VISIBLE:View.GONE);
        mUserTwoInvest.setText(isInvested?"追加Ta":"投资Ta");
        mUserTwoInvest.setBackgroundResource(isInvested?com.smart.video.R.drawable.pv_round_100_pgc_home_two_special_bg
                                        :com.smart.video.R.drawable.pv_round_100_pgc_home_two_normal_bg);
        mUserTwoInvest.setTextColor(isInvested?Color.parseColor("#ed6186"):Color.parseColor("#ffffff")
                                    );

        // Without an investment only the left 32dp margin is set; once invested a matching right
        // margin is added, since the detail button beside it becomes visible.
        if(!isInvested){
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mUserTwoInvest.getLayoutParams();
            layoutParams.setMargins(ViewUtils.dipToPx(getContext(), 32), 0, 0, 0);
            mUserTwoInvest.setLayoutParams(layoutParams);
        }else{
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mUserTwoInvest.getLayoutParams();
            layoutParams.setMargins(ViewUtils.dipToPx(getContext(), 32), 0, ViewUtils.dipToPx(getContext(), 32), 0);
            mUserTwoInvest.setLayoutParams(layoutParams);
        }
        mUserThreeDetailInfo.setVisibility(isInvested?View.VISIBLE:View.GONE);
        mUserThreeDetailInfo.setText("投资详情");

        mNavLy.setVisibility(View.VISIBLE);
        // The header stays invisible until loadUserInfo succeeds and sets it visible, so stale or
        // empty counts are not shown while loading.
        setHeaderVisibility(View.INVISIBLE);

        mUserIconImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 用户头像点击 统计
                Analytics.onEvent("upman_clicktx");

            }
        });
        mFollowerStateTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 粉丝数点击 统计
                Analytics.onEvent("upman_fans");
            }
        });
        mFollowStateTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 关注数点击 统计
                Analytics.onEvent("upman_follows");
            }
        });
        // The debounced listener drops rapid repeat taps before doClick runs.
        userFanLy.setOnClickListener(new DebouncingClickListener() {
            @Override
            public void doClick(View view) {
                // Acts only when the viewed id equals the session's own id and canInvest is true,
                // opening page 17 with a web URL, no full screen and a back button; any other case
                // ignores the tap.
                if(UserSession.getInstance().getUserId().equals(userId) && canInvest) {
                    //跳转到我要投资页面
                    Bundle info = new Bundle();
                    info.putString("webUrl", MinenUrlConfigBean.getInstance().getMININ_InvestSocial_URL());
                    info.putBoolean("full_screen", false);
                    info.putBoolean("show_back", true);
                    PageRouter.getInstance().openPage(getActivity(), 17, info);
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return com.smart.video.R.layout.user_pgc_home_activity_v1;
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    protected boolean useButterKnife() {
        return true;
    }

    /**
     * Receives every FollowEvent on the default bus, including those toggleFollow posts after a
     * successful request, and is the path by which a confirmed follow or unfollow changes
     * isFollowed.
     */
    @Subscribe
    public void onFollowEvent(FollowEvent event) {
        // TextUtils.equals is null-tolerant, so an event for another user, or a null id on either
        // side, leaves this page untouched.
        if (TextUtils.equals(event.getUserId(), userId)) {
            isFollowed = event.isFollowed();
            mUserOneFollow.setSelected(event.isFollowed());
            mUserOneFollow.setText(event.isFollowed() ? com.smart.video.R.string.pv_index_followed : com.smart.video.R.string.pv_index_follow_tab);
            mUserOneFollow.setBackgroundResource(event.isFollowed()? com.smart.video.R.drawable.pv_round_100_pgc_home_one_special_bg
                    :com.smart.video.R.drawable.pv_round_100_pgc_home_one_normal_bg);
            mUserOneFollow.setTextColor(event.isFollowed()? Color.parseColor("#ef7e7a"):Color.parseColor("#ffffff"));
        }
    }


    /**
     * Arguments take priority; saved state is read only when the arguments gave no user id, which
     * covers a recreated activity.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setLightStatusBar(getActivity(), true);
        Bundle extras = getArguments();
        if (extras != null) {

            userId = extras.getString(uidKey, null);
            videoId = extras.getString(videoIdKey, "");
            isFollowed = extras.getBoolean(followStateKey, false);
            canInvest = extras.getBoolean(investStateKey, false);
            isInvested = extras.getBoolean(alreadyInvestStateKey, false);
            pendingFollow = false;
            // The source value is read twice from the same key: 5 sets fromSourceFive and 4 sets
            // returnToMainPage; a missing key gives -1 and both stay false.
            fromSourceFive = (extras.getInt("source", -1) == 5);
            returnToMainPage = (extras.getInt("source", -1) == 4);
        }

        // Only consulted when the arguments produced no id; saved state also restores
        // pendingFollow, which the arguments path always resets to false.
        if (userId == null && savedInstanceState != null) {
            // Activity重启后采用的设置
            userId = savedInstanceState.getString(uidKey);
            videoId = savedInstanceState.getString(videoIdKey, "");
            isFollowed = savedInstanceState.getBoolean(followStateKey, false);
            pendingFollow = savedInstanceState.getBoolean(pendingFollowKey,false);
            canInvest = savedInstanceState.getBoolean(investStateKey, false);
            isInvested = savedInstanceState.getBoolean(alreadyInvestStateKey, false);
            fromSourceFive = (savedInstanceState.getInt("source", -1) == 5);
        }

        // With no id from either source there is nothing to load, so the host activity is closed;
        // getContext must be an Activity for that to happen.
        if(userId==null) {
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the page belongs to the logged-in user, this opens page 2 with source 2 and
        // finishes the activity. The pending-follow check below is then skipped.
        if (UserSession.getInstance().isLogin() && TextUtils.equals(UserSession.getInstance().getUserId(), userId)) {
            //自己的页面 跳转到个人中心页面
            Bundle info = new Bundle();
            info.putInt("source", 2);
            PageRouter.getInstance().openPage(getContext(), 2, info);
            ((Activity) getContext()).finish();
            return;
        }
        // Completes a follow that was started while logged out: once a login is present and the
        // user is not yet followed, the flag is cleared and the request sent. In every other case
        // the flag is dropped, so a pending follow lasts for one resume only.
        if (UserSession.getInstance().isLogin() && pendingFollow && !isFollowed) {
            pendingFollow = false;
            toggleFollow();
        } else {
            pendingFollow = false;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Nothing is saved when no user id is known, which matches onCreate finishing the activity
        // in that case.
        if (outState != null && userId != null) {
            outState.putString(uidKey, userId);
            outState.putBoolean(followStateKey, isFollowed);
            outState.putBoolean(pendingFollowKey, pendingFollow);
            outState.putBoolean(investStateKey, canInvest);
            outState.putBoolean(alreadyInvestStateKey, isInvested);
            // Only source 5 is carried over; any other source is saved as -1.
            outState.putInt("source", fromSourceFive ? 5 : -1);
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Data loading waits until the views are bound, since both callbacks write straight into
        // the bound views.
        loadUserInfo();
    }

    @OnClick(R.id.a7d)
    public void onClickFollowBtn() {
        toggleFollow();
    }

    @OnClick(R.id.a7e)
    public void onClickInvestBtn() {
        // The invest page needs the loaded user's id and name, so taps before the profile arrives
        // are ignored.
        if (userInfo == null || userInfo.getUser() == null) {
            return;
        }
        LoginManager.getInstance().openInvestPage(getActivity(), userInfo.getUser().getUserId(), userInfo.getUser().getUserName());
    }

    @OnClick(R.id.a7f)
    public void onClickDetailInfoBtn() {
        //跳转到投资详情页面
        Bundle info = new Bundle();
        // The detail URL appends the viewed user's id as the targetId query parameter, then opens
        // page 17 with the same options as the fee layout.
        info.putString("webUrl", MinenUrlConfigBean.getInstance().getINVEST_DETAIL_URL() + "?targetId=" +userId );
        info.putBoolean("full_screen", false);
        info.putBoolean("show_back", true);
        PageRouter.getInstance().openPage(getActivity(), 17, info);
    }

    @OnClick(R.id.a7m)
    public void onClickShareBtn() {
        share();
    }

    @OnClick(R.id.bdp)
    public void onClicBack() {
        exitPage(false);
    }

    @Override
    public boolean handleBackPressed() {
        // exitPage runs first and may already have finished the activity; the base class result is
        // still returned to the caller.
        exitPage(true);
        return super.handleBackPressed();
    }

    /**
     * fromBackKey is true for the system back key and false for the on-screen back button. Only
     * the on-screen button is counted in analytics.
     */
    private void exitPage(boolean fromBackKey) {
        if (!fromBackKey) {
            // 从后退按钮后退 统计
            Analytics.onEvent("upman_back");
        }

        if (getActivity() != null) {
            // Starting MainActivity before finish, with animation off, puts it in place as the
            // page closes.
            if (returnToMainPage) {
                returnToMainPage = false;
                Intent intent = new Intent(getActivity(), MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                getActivity().startActivity(intent);
                getActivity().finish();
            } else {
                getActivity().finish();
            }
        }
    }

    private void share() {
        if (userInfo != null) {
            // Builds the share data from the loaded profile with type 9 and logs the share only
            // when userInfo exists.
            ShareBean bean = ShareBean.translateFromUser(userInfo, 9);
            LoginManager.getInstance().share(getActivity(), bean);
            Analytics.onEvent("ugc_home_share");
        }
    }

    //关注接口
    private void toggleFollow() {
        // Logged out: mark the follow as pending and open login; onResume sends the follow once
        // the user returns logged in.
        if (!UserSession.getInstance().isLogin()) {
            // 未登录时先登录，登录后回到页面再关注
            pendingFollow = true;
            LoginManager.getInstance().launchLoginWithStrategy(getActivity(), "login_from_home_follow",
                    LoginStrategy.FOLLOW_TAB);
        } else {
            // Both analytics calls record the requested new state, the opposite of isFollowed,
            // before the request is sent.
            Analytics.onFollow(userId, 9, !isFollowed);
            //状态统计
            FollowStatsManager.getInstance().reportFollow(isFollowed ? false : true);
            // With a null id the analytics still fire but no request is made and the button state
            // is unchanged.
            if (userId != null) {
                if (!isFollowed) {
                    //add follow
                    // The button is disabled while the follow request runs, which blocks repeat
                    // taps. Both callbacks enable it again, whether the request succeeds or fails.
                    mUserOneFollow.setEnabled(false);

                    addRxDestroy(ApiServiceManager.getInstance().getUserService().follow(userId)
                            .compose(RxSchedulers.applySchedulers())
                            .compose(RxSchedulers.handleResult())
                            .subscribe(new Consumer<ResultDataWrapper>() {
                                @Override
                                public void accept(@NonNull ResultDataWrapper dataWrapper) throws Exception {
                                    mUserOneFollow.setEnabled(true);
                                    // isFollowed is not changed here; the posted event flows back
                                    // through onFollowEvent, which updates the flag and the button
                                    // together.
                                    if (dataWrapper != null && dataWrapper.isSucc()) {
                                        //put add success
                                        UserSession.getInstance().increaseFollowNum();
                                        // Source 2 marks the event as coming from this page for
                                        // other subscribers.
                                        FollowEvent event = new FollowEvent(true, userId);
                                        event.source = 2;
                                        EventBus.getDefault().post(event);
                                        if (fromSourceFive) {
                                            Analytics.onEvent("message_follow_homepage_follow");
                                        }
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(@NonNull Throwable throwable) throws Exception {
                                    mUserOneFollow.setEnabled(true);
                                    // The toast needs an attached activity, so a failure that
                                    // arrives after detach shows nothing.
                                    if (getActivity() != null) {
                                        ToastUtils.makeText(getActivity(), com.smart.video.R.string.follow_err_tip).show();
                                    }
                                }
                            }));
                }
                else {
                    //取消关注
                    addRxDestroy(ApiServiceManager.getInstance().getUserService().unfollow(userId).compose(RxSchedulers.applySchedulers()).compose(RxSchedulers.handleResult()).subscribe(new Consumer<ResultDataWrapper>() {
                        @Override
                        public void accept(@NonNull ResultDataWrapper data) throws Exception {
                            mUserOneFollow.setEnabled(true);
                            // A successful unfollow lowers the session's follow count and posts a
                            // FollowEvent with false, which onFollowEvent applies.
                            if (data != null && data.isSucc()) {
                                UserSession.getInstance().decreaseFollowNum();
                                FollowEvent event = new FollowEvent(false, userId);
                                event.source = 2;
                                EventBus.getDefault().post(event);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@NonNull Throwable throwable) throws Exception {
                            mUserOneFollow.setEnabled(true);
                            // This failure toast uses the no-context ToastUtils.show, unlike the
                            // follow branch.
                            ToastUtils.show(com.smart.video.R.string.un_follow_err_tip);
                        }
                    }));

                }
            }
        }
    }

    /**
     * Accepts the profile only if both the user and statistics are present; otherwise, including a
     * null argument, the retry tip is shown.
     */
    private void bindUserInfo(UserInfo user) {

        if (user != null) {
            userInfo = user;
            User u = user.getUser();
            MineStatistics statistics = user.getStatistics();
            if (u != null && statistics != null) {
                mTips.showTip(Tips.TipState.HideTip);
                bindHeader(u, statistics);
                // The server's follow state replaces the value from arguments or saved state.
                isFollowed = user.isFollow();
                mUserOneFollow.setSelected(isFollowed);
                mUserOneFollow.setText(isFollowed ? com.smart.video.R.string.pv_index_followed : com.smart.video.R.string.pv_index_follow_tab);
                mUserOneFollow.setBackgroundResource(isFollowed? com.smart.video.R.drawable.pv_round_100_pgc_home_one_special_bg
                        :com.smart.video.R.drawable.pv_round_100_pgc_home_one_normal_bg);
                mUserOneFollow.setTextColor(isFollowed? Color.parseColor("#ef7e7a"):Color.parseColor("#ffffff"));

                // Runs on every successful bind, so a retry swaps the pager's fragments for fresh
                // ones built from the new data.
                setupViewPager(u, statistics);
                return;
            }
        }
        mTips.showTip(Tips.TipState.Retry);
    }


    private void loadInvestmentInfo() {

        JsonObject js = new JsonObject();
        // The query pairs the logged-in user's id with the viewed user's id, which the response
        // rows are then matched against.
        js.addProperty("user_id", UserSession.getInstance().getUserId());
        js.addProperty("author_string", userId);

        addRxDestroy(ApiServiceManager.getInstance().getStatService().queryInvestState(js)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<InvestmentWrapperBean>() {
                    @Override
                    public void accept(InvestmentWrapperBean objectInvestmentWrapperBean) throws Exception {

                        // An error_status of 0 means success; any other value only logs the data
                        // payload.
                        if (objectInvestmentWrapperBean.getError_status() == 0) {
                            // Gson parses untyped JSON objects as LinkedTreeMap and JSON numbers
                            // as Double, which is why is_producer and invested are cast to double
                            // below.
                            ArrayList<LinkedTreeMap> list = (ArrayList<LinkedTreeMap>) objectInvestmentWrapperBean.getData();

                            if(list.size()>0) {
                                for (int i = 0; i < list.size(); i++) {

                                    // Rows are scanned in order; a row for another user, or a
                                    // matching non-producer row, widens the follow button's
                                    // padding to 50dp on each side, and scanning stops only at a
                                    // matching producer row.
                                    if(list.get(i).get("user_id").equals(userId)){
                                        if (mUserFavTxt != null && isAdded()) {
                                            try {
                                                // A fee that is not a String throws on the cast and
                                                // falls back to showing 0.00; the fee is only
                                                // written while the fragment is attached and the
                                                // view is bound.
                                                socialFee = (String) list.get(i).get("s_social_fee");
                                                mUserFavTxt.setText(socialFee);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                mUserFavTxt.setText("0.00");
                                            }
                                        }

                                        // A producer row shows the invest button and sets
                                        // canInvest; for example is_producer 1.0 with invested 2.0
                                        // sets isInvested, shows the detail button and gives the
                                        // invest button 32dp margins on both sides.
                                        if((double)list.get(i).get("is_producer") == 1.0){

                                            mUserTwoInvest.setVisibility(View.VISIBLE);
                                            canInvest = true;

                                            // Exactly 0.0 invested counts as not invested; any
                                            // other amount counts as invested.
                                            if(0.0 == (double)list.get(i).get("invested")){
                                                isInvested = false;

                                                mUserThreeDetailInfo.setVisibility(View.GONE);
                                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mUserTwoInvest.getLayoutParams();
                                                layoutParams.setMargins(ViewUtils.dipToPx(getContext(), 32), 0, 0, 0);
                                                mUserTwoInvest.setLayoutParams(layoutParams);
                                            }else{
                                                isInvested = true;
                                                mUserThreeDetailInfo.setVisibility(View.VISIBLE);
                                                mUserThreeDetailInfo.setText("投资详情");

                                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mUserTwoInvest.getLayoutParams();
                                                layoutParams.setMargins(ViewUtils.dipToPx(getContext(), 32), 0, ViewUtils.dipToPx(getContext(), 32), 0);
                                                mUserTwoInvest.setLayoutParams(layoutParams);
                                            }

                                            mUserTwoInvest.setText(isInvested?"追加Ta":"投资Ta");
                                            mUserTwoInvest.setBackgroundResource(isInvested?com.smart.video.R.drawable.pv_round_100_pgc_home_two_special_bg
                                                    :com.smart.video.R.drawable.pv_round_100_pgc_home_two_normal_bg);
                                            mUserTwoInvest.setTextColor(isInvested?Color.parseColor("#ed6186"):Color.parseColor("#ffffff")
                                            );
                                            // Returning ends the scan at the first matching
                                            // producer row, so the padding change below is skipped
                                            // for it.
                                            return;
                                        }else{
                                            mUserOneFollow.setPadding(ViewUtils.dipToPx(getContext(), 50),mUserOneFollow.getPaddingTop(),ViewUtils.dipToPx(getContext(), 50),mUserOneFollow.getPaddingBottom());

                                        }

                                    }else{
                                        mUserOneFollow.setPadding(ViewUtils.dipToPx(getContext(), 50),mUserOneFollow.getPaddingTop(),ViewUtils.dipToPx(getContext(), 50),mUserOneFollow.getPaddingBottom());
                                    }
                                }


                            }

                        } else {

                            // On a non-zero status the payload is logged and the invest controls
                            // keep their earlier state.
                            Logger.e(TAG, objectInvestmentWrapperBean.getData().toString());
                        }


                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed request only logs, leaving the invest controls and fee as they
                        // were.
                        Logger.e(TAG, throwable.toString());
                    }
                }));


    }


    /**
     * Called by the pager listener and directly by setupViewPager; it updates the scroll target,
     * the tab highlight, analytics and the swipe-back gesture for the given page.
     */
    protected void onPageSelected(int position) {
        // The scroll container is updated only for positions the adapter actually holds.
        if (mScrollableLayout != null && pagerAdapter != null && position < pagerAdapter.getCount()) {
            // Each page fragment is cast to ScrollableContainer. Every fragment
            // placed in the adapter must implement that interface.
            mScrollableLayout.getHelper().setCurrentScrollableContainer((ScrollableContainer) pagerAdapter.getItem(position));
        }
        mNavItem1.setSelected(position == 0);
        // Exactly one of the two tabs is selected; position 1 selects the second tab.
        mNavItem2.setSelected(!mNavItem1.isSelected());
        Map<String, String> map = new HashMap<>(1);
        map.put("page", position + "");
        Analytics.onEvent("upman_pv", map);
        try {
            SwipeBackLayout swipe = SwipeBackHelper.getSwipeBackLayout(getActivity());
            if (swipe != null) {
                // Swipe-back is enabled only on the first page, so on position 1 a horizontal
                // swipe moves the pager instead of closing the page.
                swipe.setEnableGesture(mNavItem1.isSelected());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards page selection to the outer method; scroll progress and state changes are ignored.
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            PGCHomeFragment.this.onPageSelected(position);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    private void setupViewPager(User user, MineStatistics count) {
        // Tab taps switch pages with animation only when the target differs from the current item,
        // so a tap on the open tab just logs the event.
        mNavItem1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onEvent("me_upvbtn");
                if (mViewPager.getCurrentItem() != 0) {
                    mViewPager.setCurrentItem(0, true);
                }
            }
        });
        mNavItem2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onEvent("me_like");
                if (mViewPager.getCurrentItem() != 1) {
                    mViewPager.setCurrentItem(1, true);
                }
            }
        });
        if (user != null) {
            if (pagerAdapter == null) {
                pagerAdapter = new UserHomeActivity.ListFragmentPagerAdapter(getChildFragmentManager());
            }

            // The adapter is attached only once; later calls reuse it and refresh its contents.
            if (mViewPager.getAdapter() == null) {
                mViewPager.setAdapter(pagerAdapter);

            }
            // Page 0 is the user's video list built from the profile, page 1 the favorites list
            // built from the id; the tab handlers and onPageSelected rely on this order.
            List<Fragment> fragments = new ArrayList<>();
            fragments.add(UserVideoListFragment.newInstance(user));
            fragments.add(UserFavoriteVideoListFragment.newInstance(userId, false));
            //构造adapter
            pagerAdapter.setFragments(fragments);

            if (mScrollableLayout != null && pagerAdapter != null) {
                mScrollableLayout.getHelper().setCurrentScrollableContainer((ScrollableContainer) pagerAdapter.getItem(0));
            }
            // The listener is added before the initial page is chosen, so setCurrentItem(1) below
            // reaches onPageSelected through it.
            mViewPager.addOnPageChangeListener(new PageChangeListener());
            pagerAdapter.notifyDataSetChanged();
            // With 0 videos and at least one favorite the pager opens on favorites, for example
            // videoNum 0 and favoriteNum 3 selects page 1. Otherwise the current item is unchanged
            // and fires no callback, so onPageSelected is called directly to set up the tabs.
            if (count.getVideoNum() == 0 && count.getFavoriteNum() > 0) {
                mViewPager.setCurrentItem(1);
            } else {
                onPageSelected(mViewPager.getCurrentItem());
            }
        }
    }

    /**
     * Fills every header text and the avatar only when both the user and the counts are present; a
     * null for either leaves the header untouched.
     */
    private void bindHeader(User user, MineStatistics count) {
        if (user != null && count != null) {
            mNavUserNameTxt.setText(ClipboardUtils.safeString(user.getUserName()));
            // Follower and follow counts use NumberFormatUtils.formatCount, not the formatCount
            // method of this class.
            mFollowerStateTxt.setText(ClipboardUtils.safeString(NumberFormatUtils.formatCount(count.getFollowerNum())));
            mFollowStateTxt.setText(ClipboardUtils.safeString(NumberFormatUtils.formatCount(count.getFollowNum())));
            // Shows the fee held in socialFee, which is 0.00 until the investment query supplies a
            // value.
            mUserFavTxt.setText(socialFee);
            mTvYkId.setText(getString(com.smart.video.R.string.user_kandian_id,user.getKandianId()));
            String videos = getString(com.smart.video.R.string.user_videos_info,
                    Integer.toString(count.getVideoNum()));
            mNavItem1.setText(videos);
            String likes = getString(com.smart.video.R.string.user_like_info,
                    Integer.toString(count.getFavoriteNum()));
            mNavItem2.setText(likes);

            if (mUserIconImg != null) {
                ImageManagerImpl.getDelegate()
                        .load(this, mUserIconImg,
                                user.getUserIcon(), ImageOptions.avatarOptions());
            }

            user.getUserConstellation();

        }
    }

    private void loadUserInfo() {
        // The loading tip is shown first; bindUserInfo hides it on a complete profile and both
        // failure paths replace it with the retry tip.
        mTips.showTip(Tips.TipState.LoadingTip);
        Disposable task = LoginManager.getInstance().fetchData(userId, new UserInfoCallback() {
            @Override
            public void onSuccess(UserInfo author) {
                // The header is revealed only while the views are still bound.
                if (mNavUi != null && mScrollableLayout != null) {
                    setHeaderVisibility(View.VISIBLE);
                }
                bindUserInfo(author);
            }

            @Override
            public void onFailure(String msg) {
                mTips.showTip(Tips.TipState.Retry);
            }
        });
        // fetchData may return no disposable; when it does return one it is registered so the
        // request is disposed with the fragment.
        if (task != null) {
            addRxDestroy(task);
        }

        // The investment query starts right away rather than after the profile, so the two
        // responses can arrive in either order.
        loadInvestmentInfo();
    }

    /**
     * Shows or hides the five header views together, as the loading phase and a successful fetch
     * require.
     */
    private void setHeaderVisibility(int visiblity) {
        mUserHeadLy.setVisibility(visiblity);
        mUserIconImg.setVisibility(visiblity);
        mFollowerStateTxt.setVisibility(visiblity);
        mFollowStateTxt.setVisibility(visiblity);
        mUserEditInfoLy.setVisibility(visiblity);
    }

    /**
     * Turns a count into display text with unit suffixes for ten thousands and hundred millions;
     * zero and negative counts both give 0.
     */
    public String formatCount(int count) {
        String result = null;
        // 粉丝数
        if (count > 0) {
            // Counts up to 9999 stay as plain digits; from one million to just under one hundred
            // million, DecimalFormat drops the fraction with half-even rounding, so 1234567 gives
            // 123.4567 and prints as 123 with the suffix.
            if (count <= 9999) {
                // 小于1万时，直接展示数字本身
                result = String.valueOf(count);
            } else if (count >= 10000 && count < 1000000) {
                // 1万到100万前，以“万”为单位（保留小数点后两位），先减0.005再格式化（如19936变为1.99万）
                result = String.format("%.2f万", (count / 10000.0 - 0.005));
            } else if (count >= 1000000 && count < 100000000) {
                // 100万到1亿前，以“万”为单位（不保留小数）
                result = new DecimalFormat("#万").format(count / 10000.0);
            } else if (count >= 100000000) {
                // 1亿以上，以“亿”为单位（保留小数点后两位），先减0.005再格式化(如199364652变为1.99亿)
                result = String.format("%.2f亿", (count / 1E08 - 0.005));
            }
        } else {
            // Zero and negative counts share this branch, so -5 shows as 0.
            result = "0";
        }
        // Every positive int falls into one of the four ranges, so the result is never null.
        return result;
    }
}
