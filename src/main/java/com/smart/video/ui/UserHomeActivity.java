/*
 * Hosts the signed-in user's own home screen and swaps its content by login state. When the user
 * is logged in it puts a home fragment into the frame and hides the nav bar; otherwise it shows
 * the nav bar and a login button. The login flag is saved with the instance state and checked
 * again on every resume, so a logout while away finishes the screen, and a login while away
 * switches to the fragment. Each resume-to-pause stretch is timed and reported as an analytics
 * event. The instance is registered with PlayerLifecycle as an ActivityHost from onCreate until
 * onDestroy.
 */
package com.smart.video.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bit.yk.R;
import com.smart.video.MainActivity;
import com.smart.video.event.LogoutEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lab.com.commonview.SimpleCommNavUi;
import lab.com.commonview.viewpager.BaseFragmentPagerAdapter;

import org.greenrobot.eventbus.EventBus;

import yixia.lib.core.util.Logger;
import video.system.StatusBarUtil;
import video.perfection.com.commonbusiness.base.SwipeActivity;
import video.perfection.com.commonbusiness.stat.Analytics;
import video.perfection.com.commonbusiness.user.LoginManager;
import video.perfection.com.commonbusiness.user.LoginStrategy;
import video.perfection.com.commonbusiness.user.UserSession;
import video.perfection.com.playermodule.lifecycle.ActivityHost;
import video.perfection.com.playermodule.lifecycle.PlayerLifecycle;

/**
 * The three getters at the end of the class satisfy ActivityHost for the PlayerLifecycle
 * registration.
 */
public class UserHomeActivity extends SwipeActivity implements ActivityHost {
  @BindView(R.id.l4) lab.com.commonview.SimpleCommNavUi mCommNavUi;
  @BindView(R.id.a6u) FrameLayout mFrameLayout;
  /**
   * Login state the current content was built for; onCreate and onResume compare it with
   * UserSession to detect a change.
   */
  private boolean loggedIn = false;
  /**
   * Defaults to 1 and is read from the intent and then from saved state. When it is 1, a detected
   * logout posts LogoutEvent; when it is 4, finish first opens MainActivity.
   */
  private int source = 1;
  /**
   * Assigned only after the early-return check in onCreate, so it can still be null in onDestroy.
   */
  private Unbinder unbinder;

  @Override public void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    PlayerLifecycle.register(this);
    setContentView(com.smart.video.R.layout.user_detail_activity_ui);

    // The extras sit in a nested bundle under "bundle"; without it, source stays 1 and the three
    // ids stay null.
    Bundle args = getIntent().getBundleExtra("bundle");
    if (args != null) {
      source = args.getInt("source", 1);
      userId = args.getString(PGCHomeFragment.uidKey);
      videoId = args.getString(PGCHomeFragment.videoIdKey);
      contentId = args.getString(PGCHomeFragment.contentIdKey);
    }

    // On recreation: if the saved flag is true but the session is now logged out, the screen
    // finishes before binding. A saved false with a live login falls through and shows the
    // fragment.
    if (bundle != null) {
      source = bundle.getInt("source", 1);
      loggedIn = bundle.getBoolean("isLogin", false);
      if (loggedIn != UserSession.getInstance().isLogin()) {
        if (loggedIn) {
          if (source == 1) {
            EventBus.getDefault().post(new LogoutEvent());
          }
          finish();
          return;
        }
      }
    }
    // Runs after the early return, so the finish path never binds views.
    unbinder = ButterKnife.bind(this);

    loggedIn = UserSession.getInstance().isLogin();
    if (!loggedIn) {
      showLoginView();
    } else {
      showUserHomeFragment();
    }
  }

  /**
   * Keeps source and the login flag so a recreated instance can tell that the user logged out in
   * the meantime.
   */
  @Override public void onSaveInstanceState(Bundle outState) {
    outState.putInt("source", source);
    outState.putBoolean("isLogin", loggedIn);
    super.onSaveInstanceState(outState);
  }

  @Override public boolean changeStatusBarWhiteColor() {
    return false;
  }

  @Override protected void onResume() {
    // Starts the timer that reportPageDuration reads in onPause.
    markStartTime();
    // Was logged in but no longer: finish and maybe post LogoutEvent. Was logged out but now
    // logged in, for example after the login button: rebuild the content as the home fragment.
    if (loggedIn != UserSession.getInstance().isLogin()) {
      if (loggedIn) {
        finish();
        if (source == 1) {
          EventBus.getDefault().post(new LogoutEvent());
        }
      } else {
        loggedIn = UserSession.getInstance().isLogin();
        showUserHomeFragment();
      }
    }

    super.onResume();
  }

  @Override public void finish() {
    Logger.d("UserHome", "finish");
    // Every finish call passes through here, including the early return in onCreate, so when
    // source is 4, MainActivity is started without animation before this screen closes.
    if (source == 4) {
      Intent intent = new Intent(this, MainActivity.class);
      intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
      startActivity(intent);
    }
    super.finish();
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    PlayerLifecycle.unregister(this);
    // Null when onCreate returned before binding.
    if (unbinder != null) {
      unbinder.unbind();
    }
  }

  private void showLoginView() {
    //初始化相应控件
    if (mFrameLayout != null && mCommNavUi != null) {

      StatusBarUtil.setLightStatusBar(this, false);
      FragmentManager fragmentManager = getSupportFragmentManager();
      // Removes any fragment tagged with UserHomeFragmentV1's simple name before the login views
      // are inflated.
      Fragment fragmentWithTag =
          fragmentManager.findFragmentByTag(UserHomeFragmentV1.class.getSimpleName());
      if (fragmentWithTag != null) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.remove(fragmentWithTag);
        // commitAllowingStateLoss does not throw when state has already been saved; the change may
        // then be lost on recreation.
        transaction.commitAllowingStateLoss();
      }
      mFrameLayout.removeAllViews();
      mCommNavUi.setVisibility(View.VISIBLE);
      mCommNavUi.setOnBackPressedLiatener(new SimpleCommNavUi.OnBackPressedListener() {
        @Override public void onBackPressed() {
          UserHomeActivity.this.onBackPressed();
        }
      });
      // With attachToRoot true, inflate returns mFrameLayout itself, so the lookup below searches
      // the whole frame.
      View root =
          LayoutInflater.from(this).inflate(com.smart.video.R.layout.user_login_btn_ly, mFrameLayout, true);
      root.findViewById(com.smart.video.R.id.follow_login_tx).setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          // Once login succeeds, onResume sees loggedIn false against a logged-in session and
          // calls showUserHomeFragment.
          LoginManager.getInstance()
              .launchLoginWithStrategy(UserHomeActivity.this, "login_from_mine_tab",
                  LoginStrategy.PERSENAL);
        }
      });
    }
  }

  /**
   * Uses the bound views without null checks, so it needs ButterKnife.bind to have run first. The
   * binding maps mFrameLayout to user_detail_fragment_root, so removeAllViews clears the login
   * views from the same container the fragment replaces into, tagged with UserHomeFragmentV2's
   * simple name.
   */
  private void showUserHomeFragment() {
    StatusBarUtil.setLightStatusBar(this, true);
    mFrameLayout.removeAllViews();
    mCommNavUi.setVisibility(View.GONE);
    FragmentManager fragmentManager = getSupportFragmentManager();
    UserHomeFragmentV1.UserHomeFragmentV2 homeFragment =
        new UserHomeFragmentV1.UserHomeFragmentV2();
    FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
    beginTransaction.replace(R.id.user_detail_fragment_root, homeFragment,
        UserHomeFragmentV1.UserHomeFragmentV2.class.getSimpleName());
    beginTransaction.commitAllowingStateLoss();
  }

  @Override public Activity getHostActivity() {
    return this;
  }

  /**
   * Answers from the session, not from the userId extra.
   */
  @Override public String getHostUserId() {
    return UserSession.getInstance().getUserId();
  }

  @Override public int getPageType() {
    return 2;
  }

  /**
   * These three come from the intent extras and are used only to build analytics parameters.
   */
  private String userId;
  private String videoId;
  private String contentId;
  /**
   * Zero means no timing is active; reportPageDuration resets it after each report.
   */
  private long pageStartTime = 0;

  @Override protected void onPause() {
    super.onPause();
    reportPageDuration();
  }

  private void markStartTime() {
    pageStartTime = System.currentTimeMillis();
  }

  private void reportPageDuration() {
    // If onPause ran without a prior markStartTime, usedTime is the whole epoch time in
    // milliseconds, which exceeds the 10h cap and is dropped.
    final long usedTime = System.currentTimeMillis() - pageStartTime;
    pageStartTime = 0;

    final long MAX_DURATION_THRESHOLD = 10 * 60 * 60 * 1000L;//10h
    final long MIN_DURATION_THRESHOLD = 1L * 1000L;//1s
    // Examples: 500 ms is dropped as too short, and 90000 ms is sent as use_time "90000".
    if (usedTime > MAX_DURATION_THRESHOLD || usedTime < MIN_DURATION_THRESHOLD) return;

    final HashMap<String, String> params = new HashMap<>();
    // content_id is added only when video_id is non-empty, and then only needs to be non-null, so
    // an empty content id is still sent.
    if (!TextUtils.isEmpty(videoId)) {
      params.put("video_id", this.videoId);
      if (contentId != null) {
        params.put("content_id", this.contentId);
      }
    }
    if (!TextUtils.isEmpty(userId)) {
      params.put("user_id", this.userId);
    }
    params.put("use_time", String.valueOf(usedTime));
    Analytics.onEvent("me_pv", params);
  }

  /**
   * Keeps its own copy of the fragment list; getItem needs position in 0 to getCount()-1,
   * otherwise the list throws IndexOutOfBoundsException.
   */
  public static class ListFragmentPagerAdapter
      extends BaseFragmentPagerAdapter {

    private List<Fragment> fragments = new ArrayList<>();

    public ListFragmentPagerAdapter(FragmentManager fm) {
      super(fm);
    }

    public void setFragments(@NonNull List<Fragment> fragments) {
      // Clears and copies, so later changes to the caller's list do not reach the adapter.
      this.fragments.clear();
      this.fragments.addAll(fragments);
    }

    @Override public Fragment getItem(int position) {
      return fragments.get(position);
    }

    @Override public int getCount() {
      return fragments.size();
    }
  }
}
