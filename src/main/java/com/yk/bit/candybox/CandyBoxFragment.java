/*
 * Hosts a two-tab screen whose pages are MyCandyFragment and AlreadyGetCandyFragment, shown in a
 * swipeable pager. Each page is created once in initViews and kept in a SparseArray keyed by tab
 * position. The pager and the tab layout follow each other both ways, and the pager keeps both
 * pages alive. Swipe-back on the hosting activity is allowed only while the first page is showing.
 */
package com.yk.bit.candybox;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import butterknife.BindView;

import com.bit.yk.R;

import lab.com.commonview.SimpleCommNavUi;
import lab.com.commonview.swip.SwipeBackHelper;
import lab.com.commonview.swip.SwipeBackLayout;
import lab.com.commonview.view.SwipebleViewPager;
import lab.com.commonview.viewpager.BaseFragmentPagerAdapter;

import video.perfection.com.commonbusiness.base.CommonActivityFragment;

public class CandyBoxFragment extends CommonActivityFragment {

    @BindView(R.id.tabLayout_candy_box)
    TabLayout tabLayoutCandyBox;
    @BindView(R.id.viewPager_candy_box)
    SwipebleViewPager viewPagerCandyBox;

    /**
     * Keys 0 and 1 are both tab positions and pager positions.
     */
    private SparseArray<Fragment> pages;

    @Override
    public int getLayoutId() {
        return com.yk.bit.walletcomponent.R.layout.candy_box_fragment;
    }

    @Override
    protected boolean useButterKnife() {
        return true;
    }

    @Override
    protected boolean useEventBus() {
        return false;
    }

    @Override
    protected void initViews() {
        // The nav bar is set up only when the base class provides one.
        if (navUi != null) {
            navUi.setTitle("糖果盒子");
            navUi.setLineVisibility(View.GONE);
            navUi.setOnBackPressedLiatener(new SimpleCommNavUi.OnBackPressedListener() {
                @Override
                public void onBackPressed() {
                    // 返回键不做处理
                }
            });
            navUi.setActionVisibility(View.GONE);
        }

        /** 初始化tabLayout */
        pages = new SparseArray<>();
        pages.put(0, new MyCandyFragment());
        pages.put(1, new AlreadyGetCandyFragment());

        tabLayoutCandyBox.addTab(tabLayoutCandyBox.newTab().setText("我的糖果"));
        tabLayoutCandyBox.addTab(tabLayoutCandyBox.newTab().setText("收糖果"));

        // The limit equals the page count, so with two pages neither page is destroyed when the
        // user switches tabs.
        viewPagerCandyBox.setOffscreenPageLimit(pages.size());
        viewPagerCandyBox.setAdapter(new CandyPagerAdapter(getChildFragmentManager()));
        // The pager drives the tab selection, and the tab listener below moves the pager, which
        // keeps both in step.
        viewPagerCandyBox.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayoutCandyBox));
        tabLayoutCandyBox.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPagerCandyBox.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    // 只有在第一页时才允许侧滑返回
    protected SwipeBackLayout.SwipeListener touchInterceptor = new SwipeBackLayout.SwipeListener() {
        @Override
        public boolean canSwipe(MotionEvent event) {
            // Before the views are bound, the pager is null and swiping is allowed.
            return viewPagerCandyBox == null || viewPagerCandyBox.getCurrentItem() == 0;
        }

        @Override
        public boolean shouldIntercept(MotionEvent event) {
            // Never takes over touch events; canSwipe alone decides.
            return false;
        }
    };

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SwipeBackLayout swipe = SwipeBackHelper.getSwipeBackLayout(getActivity());
        if (swipe != null) {
            // The listener is installed only when the activity returns a swipe layout.
            swipe.setSwipeListener(touchInterceptor);
        }
    }

    private class CandyPagerAdapter extends BaseFragmentPagerAdapter {

        CandyPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public Fragment getItem(int position) {
            // Positions come from getCount, so only keys 0 and 1 are looked up.
            return pages.get(position);
        }

        @Override
        public int getCount() {
            return pages.size();
        }
    }
}
