package com.smart.video;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;

import com.kg.v1.common.PreferenceManager;
import com.lab.ugcmodule.EditShortVideoActivity;
import com.lab.ugcmodule.event.UploadEvent;
import com.lab.ugcmodule.event.VideoUploadEvent;
import com.lab.ugcmodule.upload.MediaUploadTask;
import com.lanveto.push.PushClient;
import com.smart.video.config.LivePermissionChecker;
import com.smart.video.ui.HomeFragmentContainer;
import com.smart.video.ui.HomeUserActionFragment;
import com.smart.video.ui.UserHomeFragmentV1;

import com.yixia.plugin.ui.loader.PluginLauncher;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.Collections;

import lab.com.commonview.toast.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.yixia.bobo.livekit.util.JumpUtils;
import video.perfection.com.commonbusiness.event.FollowPageEvent;
import video.perfection.com.commonbusiness.event.LoadDataEvent;
import video.perfection.com.commonbusiness.event.LoginEvent;
import video.perfection.com.commonbusiness.event.RetDotState;
import video.perfection.com.commonbusiness.event.RewardTaskFulfillEvent;
import video.perfection.com.commonbusiness.event.ShareResultEvent;
import video.perfection.com.commonbusiness.event.UgcDisplayEvent;
import video.perfection.com.commonbusiness.event.YkFccoinAnimEvent;
import video.perfection.com.commonbusiness.message.MessageRedDotManager;
import video.perfection.com.commonbusiness.model.MinenUrlConfigBean;
import video.perfection.com.commonbusiness.model.PerfectVideo;
import video.perfection.com.commonbusiness.model.UploadVideoId;
import video.perfection.com.commonbusiness.net.RxSchedulers;
import video.perfection.com.commonbusiness.net2.ApiServiceManager;
import video.perfection.com.commonbusiness.ui.PageRouter;
import video.perfection.com.commonbusiness.user.LoginManager;
import video.perfection.com.commonbusiness.user.LoginStrategy;
import video.perfection.com.commonbusiness.user.UserSession;
import video.perfection.com.minemodule.task.RewardTaskManager;
import video.perfection.com.playermodule.player.PlayerActivityForSquare;
import video.perfection.com.playermodule.player.PlayerFragmentForSquare;
import video.perfection.com.playermodule.playercard.CardDataItemForPlayer;

/**
 * The launcher screen: the home tab, the follow tab, the "+" action and the mine tab along the
 * bottom; the selected one is stored as "pv_bottom_tab_select", which the feeds read. The mine
 * tab shows the own profile, or a login prompt while nobody is logged in.
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {

    public static final int TAB_HOME = 0;
    public static final int TAB_FOLLOW = 1;
    public static final int TAB_UGC = 2;
    public static final int TAB_MINE = 3;

    private static final String TAG_HOME = "main_tab_home";
    private static final String TAG_FOLLOW = "main_tab_follow";
    private static final String TAG_MINE = "main_tab_mine";
    /** The tab VideoUploadEvent names when only the upload is meant, no tab change. */
    private static final String TAB_JUST_FOR_UPLOAD = "ignore_tab_just_for_upload";

    private View[] tabViews;
    private View loginPrompt;
    private int currentTab = -1;
    /**
     * The upload YXPublishActivity handed over, until it is published; kept for the main screen
     * its launch makes anew (AppEntry clears to the top), and published once.
     */
    private static VideoUploadEvent handedUpload;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        tabViews = new View[]{findViewById(R.id.main_tab_home), findViewById(R.id.main_tab_follow),
                findViewById(R.id.main_tab_ugc), findViewById(R.id.main_tab_mine)};
        for (View tab : tabViews) {
            tab.setOnClickListener(this);
        }
        EventBus.getDefault().register(this);
        selectTab(TAB_HOME);
        showRedDot();
        if (savedInstanceState == null) {
            openPushVideo(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        openPushVideo(intent);
    }

    /**
     * A push message's video (PushClient's extras) plays in the square player, a list of one from
     * source 100, whose footer leads back here; a message without one leaves the main screen as is.
     */
    private void openPushVideo(Intent intent) {
        String videoId = intent.getStringExtra(PushClient.EXTRA_VID);
        if (TextUtils.isEmpty(videoId)) {
            return;
        }
        ApiServiceManager.getInstance().getPlayerService().getVideoInfo(videoId)
                .compose(RxSchedulers.<PerfectVideo>handleResult())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PerfectVideo>() {
                    @Override
                    public void accept(PerfectVideo video) {
                        video.getVideo().setStatisticFromSource(100);
                        CardDataItemForPlayer card = new CardDataItemForPlayer(1);
                        card.setFromSource(100);
                        card.setVideo(video);
                        PlayerActivityForSquare.start(MainActivity.this, Collections.singletonList(card), 0, null, 100, null);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // a video the server no longer has: the main screen stays
                    }
                });
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.main_tab_home) {
            selectTab(TAB_HOME);
        } else if (v.getId() == R.id.main_tab_follow) {
            selectTab(TAB_FOLLOW);
        } else if (v.getId() == R.id.main_tab_ugc) {
            openUgcTab(TAB_UGC);
        } else if (v.getId() == R.id.main_tab_mine) {
            selectTab(TAB_MINE);
        }
    }

    /**
     * The "+" tab: opens the action menu over the current tab, which stays selected. Going live is
     * offered only to users LivePermissionChecker permits.
     */
    public void openUgcTab(int tab) {
        HomeUserActionFragment actions = HomeUserActionFragment.newInstance();
        actions.setActionListener(new HomeUserActionFragment.UserActionListener() {
            @Override
            public void onActionSelected(int id) {
                onUgcAction(id);
            }
        });
        actions.show(getSupportFragmentManager(), HomeUserActionFragment.class.getSimpleName());
    }

    /** The "+" menu's actions: shoot or import a short video, or go live. */
    private void onUgcAction(int id) {
        if (id == R.id.home_action_capture) {
            PluginLauncher.getInstance().startPluginAction(this, PluginLauncher.TYPE_CAPTURE);
        } else if (id == R.id.home_action_import) {
            PluginLauncher.getInstance().startPluginAction(this, PluginLauncher.TYPE_IMPORT);
        } else if (id == R.id.home_action_live) {
            if (LivePermissionChecker.getInstance().isPermitted()) {
                JumpUtils.startLivePusherAction(this);
            } else {
                ToastUtils.show(R.string.home_action_live_forbidden);
            }
        }
    }

    private void selectTab(int tab) {
        if (tab == currentTab) {
            return;
        }
        currentTab = tab;
        PreferenceManager.getInstance().putInt("pv_bottom_tab_select", tab);
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setSelected(i == tab);
        }
        showFragment(TAG_HOME, tab == TAB_HOME);
        showFragment(TAG_FOLLOW, tab == TAB_FOLLOW);
        showMineTab(tab == TAB_MINE);
    }

    /**
     * Shows the tab's content, made the first time it is shown, or hides it; a hidden feed's
     * playback pauses.
     */
    private void showFragment(String tag, boolean shown) {
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentByTag(tag);
        FragmentTransaction transaction = fm.beginTransaction();
        if (shown) {
            if (fragment == null) {
                transaction.add(R.id.main_content, newTabFragment(tag), tag);
            } else {
                transaction.show(fragment);
            }
        } else if (fragment != null) {
            transaction.hide(fragment);
        }
        transaction.commitNowAllowingStateLoss();
    }

    /**
     * The home tab holds the recommend feed (page 18) and the live list, the follow tab the follow
     * feed (page 19), the mine tab the own profile.
     */
    private Fragment newTabFragment(String tag) {
        if (TAG_HOME.equals(tag)) {
            HomeFragmentContainer container = new HomeFragmentContainer();
            container.setPageConfig(18, null, 0, null);
            return container;
        } else if (TAG_FOLLOW.equals(tag)) {
            PlayerFragmentForSquare square = new PlayerFragmentForSquare();
            square.setPageConfig(19, null, 0, null);
            return square;
        }
        return new UserHomeFragmentV1.UserHomeFragmentV2();
    }

    /**
     * The mine tab's content: the own profile while logged in, else the login prompt.
     */
    private void showMineTab(boolean shown) {
        boolean loggedIn = UserSession.getInstance().isLogin();
        showFragment(TAG_MINE, shown && loggedIn);
        showLoginPrompt(shown && !loggedIn);
    }

    private void showLoginPrompt(boolean shown) {
        if (shown && loginPrompt == null) {
            ViewGroup content = findViewById(R.id.main_content);
            loginPrompt = LayoutInflater.from(this).inflate(R.layout.user_login_btn_ly, content, false);
            loginPrompt.findViewById(R.id.follow_login_tx).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoginManager.getInstance().launchLoginWithStrategy(MainActivity.this, "login_from_mine_tab",
                            LoginStrategy.MINE_TAB);
                }
            });
            content.addView(loginPrompt);
        }
        if (loginPrompt != null) {
            loginPrompt.setVisibility(shown ? View.VISIBLE : View.GONE);
        }
    }

    /** The red dot of the home tab, which holds the message button, follows the unread messages. */
    private void showRedDot() {
        findViewById(R.id.main_tab_home_red).setVisibility(
                MessageRedDotManager.getInstance().hasUnread() ? View.VISIBLE : View.GONE);
    }

    @Subscribe
    public void onLoadDataEvent(LoadDataEvent event) {
        MessageRedDotManager.getInstance().requestMessages();
    }

    /**
     * A share that asked for it opens the wallet page once it has succeeded.
     */
    @Subscribe
    public void onShareResultEvent(ShareResultEvent event) {
        if (event.needShowWallet && event.result == ShareResultEvent.RESULT_SUCCESS) {
            Bundle bundle = new Bundle();
            bundle.putString("webUrl", MinenUrlConfigBean.getInstance().getMININ_wallet_URL());
            bundle.putBoolean("full_screen", false);
            bundle.putBoolean("show_back", true);
            PageRouter.getInstance().openPage(this, 17, bundle);
        }
    }

    /**
     * A published video shows the tab the event names: the follow feed for "*_follow" tabs, the
     * home feed for other "index_*" tabs, the own page for "mine*" tabs; a plain upload changes
     * no tab, it is kept to be published once done.
     */
    @Subscribe
    public void onTabEvent(VideoUploadEvent event) {
        String tab = event.getTab();
        if (event.isUploadOnly()) {
            handedUpload = event;
        }
        if (tab == null || TAB_JUST_FOR_UPLOAD.equals(tab)) {
            return;
        }
        if (tab.endsWith("_follow")) {
            selectTab(TAB_FOLLOW);
        } else if (tab.startsWith("index")) {
            selectTab(TAB_HOME);
        } else if (tab.startsWith("mine")) {
            selectTab(TAB_MINE);
        }
    }

    /**
     * The upload handed over by YXPublishActivity, once done, is published as the editor publishes
     * it, with the title and video of its event (its size read from the file, as a local video's).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadEvent(UploadEvent event) {
        if (handedUpload == null || event.getState() != MediaUploadTask.STATE_SUCCESS
                || !handedUpload.getVideoPath().equals(event.getParams().getVideoPath())) {
            return;
        }
        VideoUploadEvent upload = handedUpload;
        handedUpload = null;
        EditShortVideoActivity.publishRequest(upload.getTitle(), upload.getVideoPath(), true,
                event.getUrls().get(0), event.getUrls().get(1)).subscribe(new Consumer<UploadVideoId>() {
            @Override
            public void accept(UploadVideoId uploadVideoId) {
                EditShortVideoActivity.onPublished(uploadVideoId.getVideoId());
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                ToastUtils.show(R.string.ugc_video_release_failed);
            }
        });
    }

    /**
     * After a login the mine tab shows the profile and the unread messages are fetched; after a
     * logout it shows the login prompt and the red dot goes.
     */
    @Subscribe
    public void onLoginEvent(LoginEvent event) {
        if (event.isLoggedIn()) {
            MessageRedDotManager.getInstance().requestMessages();
        } else {
            MessageRedDotManager.getInstance().clearMessages();
        }
        showMineTab(currentTab == TAB_MINE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowUGC(UgcDisplayEvent event) {
        tabViews[TAB_UGC].setVisibility(event.showUgc ? View.VISIBLE : View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRewardTaskFulfillEvent(RewardTaskFulfillEvent event) {
        RewardTaskManager.getInstance().refreshRewards();
    }

    /** A coin earned while watching: the mine tab, where the coins are, bounces once. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onYkFccoinAnimEvent(YkFccoinAnimEvent event) {
        ScaleAnimation bounce = new ScaleAnimation(1f, 1.3f, 1f, 1.3f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        bounce.setDuration(300);
        bounce.setRepeatCount(1);
        bounce.setRepeatMode(ScaleAnimation.REVERSE);
        tabViews[TAB_MINE].startAnimation(bounce);
    }

    /** The follow feed asks to be shown: the follow tab, which holds it. */
    @Subscribe
    public void onFollowPageEvent(FollowPageEvent event) {
        if (event.isVisible()) {
            selectTab(TAB_FOLLOW);
        }
    }

    @Subscribe
    public void onUpdateRetDotEvent(RetDotState state) {
        showRedDot();
    }
}
