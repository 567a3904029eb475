/*
 * Hosts a two-tab pager of friend lists, with recommended friends at index 0 and contacts at index
 * 1. updateTabSelection is the single place that keeps currentTab, the tab label selection and
 * swipe-back in step with the pager. It runs from onPageSelected and on first setup, and tab
 * clicks and onSwitchTab change pages through the pager. The root view is inflated and bound once
 * and then reused on later onCreateView calls. A phone-binding dialog appears when the session
 * user has an empty phone, and onResume dismisses it once a phone is present.
 */
package com.smart.video.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.smart.video.R;

import java.util.ArrayList;
import java.util.List;

import lab.com.commonview.swip.SwipeBackHelper;
import lab.com.commonview.swip.SwipeBackPage;
import lab.com.commonview.viewpager.BaseFragmentPagerAdapter;

import video.perfection.com.commonbusiness.base.BaseRxFragment;
import video.perfection.com.commonbusiness.model.User;
import video.perfection.com.commonbusiness.model.UserInfo;
import video.perfection.com.commonbusiness.user.UserSession;
import video.perfection.com.playermodule.view.BindPhoneDialogView;

public class UserAddFriendFragment extends BaseRxFragment implements ViewPager.OnPageChangeListener, UserRecommendFriendListFragment.TabSwitchListener {

    @BindView(R.id.friend_view_pager)
    ViewPager mViewPager;
    @BindView(R.id.friend_tab_rec_1)
    TextView tabRecommendTx;
    @BindView(R.id.friend_tab_contact_1)
    TextView tabContactTx;
    @BindView(R.id.friend_bind_phone_dialog_ly)
    ViewStub mBindPhoneDialogViewStub;

    /**
     * Created once in onCreate and then served by FriendPagerAdapter, so the same fragment
     * instances are returned on every getItem call.
     */
    private List<Fragment> fragments;
    private FriendPagerAdapter pagerAdapter;

    /**
     * Mirrors the selected pager page and is changed only inside updateTabSelection.
     */
    private int currentTab = 0;
    /**
     * Cached across view recreation, so binding, adapter setup and listener registration happen
     * only on the first onCreateView.
     */
    private View rootView;
    /**
     * Inflated lazily from the ViewStub and then reused, because a ViewStub cannot be inflated a
     * second time.
     */
    BindPhoneDialogView bindPhoneDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (fragments == null) {
            fragments = new ArrayList<>();
            fragments.add(new UserRecommendFriendListFragment());
            fragments.add(new UserContactFriendListFragment());
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view returned by super is discarded; this fragment supplies its own layout.
        super.onCreateView(inflater, container, savedInstanceState);
        if (pagerAdapter == null) {
            pagerAdapter = new FriendPagerAdapter(getChildFragmentManager());
        }
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.user_add_friend_ly, container, false);
            ButterKnife.bind(this, rootView);
            currentTab = 0;
            mViewPager.setAdapter(pagerAdapter);
            mViewPager.addOnPageChangeListener(this);
            // The page is set without animation, and the tab state is updated directly rather than
            // left to the page listener.
            mViewPager.setCurrentItem(currentTab, false);
            updateTabSelection(currentTab);

            // Lets the recommend list ask this fragment to change tabs through onSwitchTab.
            if (pagerAdapter.getItem(0) instanceof UserRecommendFriendListFragment) {
                ((UserRecommendFriendListFragment) pagerAdapter.getItem(0)).setTabSwitchListener(this);
            }
        }
        // A null anywhere in the session chain throws a NullPointerException that is caught here,
        // so the dialog is then not shown; an empty phone shows it.
        try {
            if (TextUtils.isEmpty(UserSession.getInstance().getUserInfo().getUser().getPhone())) {
                if (bindPhoneDialog == null) {
                    bindPhoneDialog = (BindPhoneDialogView) mBindPhoneDialogViewStub.inflate();
                }
                bindPhoneDialog.setVisibility(View.VISIBLE);
                bindPhoneDialog.show();
            }
        } catch (NullPointerException exception) {
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Acts only while the dialog is visible, for example after the user binds a phone on
        // another screen and returns here.
        if (null != bindPhoneDialog && bindPhoneDialog.getVisibility() == View.VISIBLE) {
            UserInfo userInfo = UserSession.getInstance().getUserInfo();
            if (userInfo != null) {
                User user = userInfo.getUser();
                if (user != null && !TextUtils.isEmpty(user.getPhone())) {
                    bindPhoneDialog.dismiss();
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // Runs for swipes as well as for setCurrentItem calls, which keeps the labels in sync
        // either way.
        updateTabSelection(i);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @OnClick(R.id.friend_tab_rec_1)
    void onTabRecommendClick() {
        // Tapping the tab that is already selected does nothing.
        if (currentTab != 0) {
            mViewPager.setCurrentItem(0);
        }
    }

    void clearPending() {

    }

    @OnClick(R.id.friend_tab_contact_1)
    void onTabContactClick() {
        if (currentTab != 1) {
            mViewPager.setCurrentItem(1);
            // After switching, the contacts list receives command 2 with no arguments.
            if (pagerAdapter.getItem(1) instanceof UserContactFriendListFragment) {
                ((UserContactFriendListFragment) pagerAdapter.getItem(1)).handleCommand(2, new Object[0]);
            }
        }
    }

    @Override
    public void onSwitchTab(int which) {
        mViewPager.setCurrentItem(which);
        if (pagerAdapter.getItem(which) instanceof UserContactFriendListFragment) {
            ((UserContactFriendListFragment) pagerAdapter.getItem(which)).handleCommand(2, new Object[0]);
        }
    }

    protected boolean isLoginInfoComplete() {
        // True only when both the third-party name and the bound phone are non-empty.
        return !TextUtils.isEmpty(UserSession.getInstance().getThirdPartyName())
                && !TextUtils.isEmpty(UserSession.getInstance().getBindPhone());
    }

    private void updateTabSelection(int position) {
        // A position other than 0 or 1 leaves both labels unselected.
        currentTab = position;
        tabRecommendTx.setSelected(currentTab == 0);
        tabContactTx.setSelected(currentTab == 1);
        // swipe-back is only allowed while the first tab is shown
        SwipeBackPage drag = SwipeBackHelper.getCurrentPage(getActivity());
        if (drag != null) {
            drag.setSwipeBackEnable(currentTab == 0);
        }
    }

    private class FriendPagerAdapter extends BaseFragmentPagerAdapter {

        FriendPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
