/*
 * Hosts a two-tab home screen, a recommended player feed and a live list, in a ViewPager that
 * stays in step with a scrolling title indicator, plus a message button and an add-friends button.
 * Child pages are created lazily and cached in pageFragments. getCurrentFragment finds the page at
 * the pager's current position so that visibility, hidden state, page config, back presses and
 * playback calls can be forwarded to it. The time the screen is visible is kept in squareShowTime,
 * from resume or unhide to pause or hide, and reported through Analytics according to pageType.
 * EventBus registration starts with the first view creation, ends in onDestroy, and drives the
 * message red dot.
 */
package com.smart.video.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.kg.v1.common.PreferenceManager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.smart.video.R;
import com.smart.video.news.MessageCenterActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import yixia.lib.core.util.Logger;
import video.perfection.com.commonbusiness.base.BaseLifecycleFragment;
import video.perfection.com.commonbusiness.event.RetDotState;
import video.perfection.com.commonbusiness.message.MessageRedDotManager;
import video.perfection.com.commonbusiness.stat.Analytics;
import video.perfection.com.commonbusiness.ui.PageRouter;
import video.perfection.com.commonbusiness.user.LoginManager;
import video.perfection.com.commonbusiness.user.LoginStrategy;
import video.perfection.com.commonbusiness.user.UserSession;
import video.perfection.com.playermodule.player.PlayerFragmentForSquare;
import video.perfection.com.playermodule.playercard.CardDataItemForPlayer;

public class HomeFragmentContainer extends BaseLifecycleFragment implements PlayerFragmentForSquare.PlayerSquareCallback {

    /**
     * Filled by the indicator adapter as tab views are created, with one slot per title; used to
     * recolor the selected tab.
     */
    private TextView[] indicatorTexts;

    /**
     * Holds a start time in ms while the screen is shown; recordShowDuration turns it into an
     * elapsed time for the report and then resets it to 0.
     */
    private long squareShowTime = 0;

    @BindView(R.id.pager_content)
    ViewPager viewPager;
    private Unbinder unbinder;

    /**
     * Sized to the title count on first use and filled by the pager adapter; an entry stays null
     * until the pager first asks for that position.
     */
    private BaseLifecycleFragment[] pageFragments;
    /**
     * The last page selected in the pager; setupIndicator applies it again after layout.
     */
    private int currentPageIndex = 0;

    /**
     * Set by setUsedInWhichPage or setPageConfig; only the values 18 and 19 lead to a duration
     * report.
     */
    private int pageType;
    private int sourcePosition = 0;

    @BindView(R.id.iv_add_friends)
    View mIvRightBtn;
    @BindView(R.id.msg_red_img)
    ImageView mMsgRedView;
    @BindView(R.id.ri_indicator)
    ScrollIndicatorView scrollIndicatorView;
    private View rootView;

    private String recommendPageUrl;
    private PlayerFragmentForSquare.PlayerSquareCallback squareListener;

    /**
     * The three square-page callbacks are accepted but do nothing here.
     */
    @Override
    public void onCommentShowChanged(boolean isPraise) {
    }

    @Override
    public void onHideChanged(boolean isShare) {
    }

    @Override
    public void onSquarePageRequested() {

    }

    public HomeFragmentContainer() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The view is inflated, bound and registered with EventBus only once and then reused when
        // the view is recreated, while the tabs are set up again on every call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.player_module_fragment_square_container, container, false);
            unbinder = ButterKnife.bind(this, rootView);
            EventBus.getDefault().register(this);
        }
        setupTabs();
        return rootView;
    }

    private void setupTabs() {
        List<String> titles = new ArrayList<>();
        // The order matters: getItem builds the player feed for index 0 and the live page for
        // every other index.
        titles.add("推荐");
        titles.add("直播");
        setupIndicator(titles);
        Analytics.onHomeShown(UserSession.getInstance().getUserId());
    }

    public void setSquareListener(PlayerFragmentForSquare.PlayerSquareCallback squareListener) {
        this.squareListener = squareListener;
    }

    private void setupIndicator(final List<String> titles) {
        if (titles != null && !titles.isEmpty()) {
            // Both the indicator and the pager adapters read the same titles list, so the tab
            // count and the page count always match.
            scrollIndicatorView.setAdapter(new ScrollIndicatorView.IndicatorAdapter() {

                @Override
                public int getCount() {
                    return titles.size();
                }

                @Override
                public View getView(int position, View convertView, ViewGroup container) {
                    // A new view is inflated on every call instead of reusing convertView, and its
                    // text view replaces the stored slot for that position.
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.player_home_title_indicator_item_layout, container, false);
                    if (indicatorTexts == null) {
                        indicatorTexts = new TextView[titles.size()];
                    }
                    indicatorTexts[position] = convertView.findViewById(R.id.nav_item);
                    indicatorTexts[position].setText(titles.get(position));
                    // Every tab starts in the light color; the pager's current item is then
                    // switched to the dark color.
                    indicatorTexts[position].setTextColor(Color.parseColor("#C9C9C9"));
                    if (viewPager != null && position == viewPager.getCurrentItem()) {
                        indicatorTexts[position].setTextColor(Color.parseColor("#333333"));
                    }
                    return convertView;
                }

            });
            // FragmentPagerAdapter calls getItem only for pages its fragment manager does not
            // already hold; the cache gives getCurrentFragment the same instance.
            viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
                @Override
                public Fragment getItem(int position) {
                    if (pageFragments == null) {
                        pageFragments = new BaseLifecycleFragment[titles.size()];
                    }
                    BaseLifecycleFragment fragment = pageFragments[position];
                    if (fragment == null) {
                        if (position == 0) {
                            PlayerFragmentForSquare discoveryPage1 = new PlayerFragmentForSquare();
                            // Page 0 gets page type 18 and no source cards, and reports back to
                            // this container through the square callback.
                            discoveryPage1.setPageConfig(18, null, 0, null);
                            discoveryPage1.setSquareCallback(HomeFragmentContainer.this);
                            fragment = discoveryPage1;
                        } else {
                            fragment = PlayerFragmentLive.newInstance();
                        }
                        pageFragments[position] = fragment;
                    }
                    return fragment;
                }

                @Override
                public int getCount() {
                    return titles.size();
                }
            });

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {
                }
                @Override
                public void onPageSelected(int position) {
                    // Storing the index keeps the indicator following swipes and gives the
                    // deferred runnable below the page to restore.
                    currentPageIndex = position;
                    scrollIndicatorView.setCurrentItem(position);
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });

            scrollIndicatorView.setOnItemSelectListener(new ScrollIndicatorView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(View v, int position, int preSelect) {
                    // Recolors the tabs from the indicator's current item and then moves the
                    // pager; the pager's listener then sets the same item on the indicator again.
                    updateIndicatorColors();
                    viewPager.setCurrentItem(position);
                }
            });

            // Posted to the decor view so that it runs after the current layout pass, once the
            // indicator's tab views exist; getActivity is used directly here, so the fragment must
            // be attached.
            getActivity().getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    viewPager.setCurrentItem(currentPageIndex);
                    updateIndicatorColors();
                }
            });
        }
    }

    /**
     * The selected tab is #333333 and the others are #C9C9C9. For example, with current item 1 of
     * 2, slot 0 gets #C9C9C9 and slot 1 gets #333333. Every slot must already have been filled by
     * getView.
     */
    private void updateIndicatorColors() {
        if (indicatorTexts != null) {
            int len = indicatorTexts.length;
            for (int i = 0; i < len; i++) {
                indicatorTexts[i].setTextColor(Color.parseColor(i == scrollIndicatorView.getCurrentItem() ? "#333333" : "#C9C9C9"));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the display clock; onPause turns it into a duration.
        squareShowTime = System.currentTimeMillis();
    }

    @Override
    public void onPause() {
        super.onPause();
        recordShowDuration(true);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The hidden state is forwarded to the current page before playback is paused or resumed.
        BaseLifecycleFragment child = getCurrentFragment();
        if (child != null) {
            child.onHiddenChanged(hidden);
        }
        if (hidden) {
            pauseSquarePlayback();
            recordShowDuration(false);
        } else {
            // Unhiding restarts the clock just as onResume does, because hiding has already
            // reported and reset it.
            squareShowTime = System.currentTimeMillis();
            if (Logger.isDebug()) {
                Logger.d(TAG, pageType + " onHiddenChanged 页面展现 squareShowTime =" + squareShowTime);
            }
            resumeSquarePlayback();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        BaseLifecycleFragment child = getCurrentFragment();
        if (child != null) {
            child.setUserVisibleHint(isVisibleToUser);
        }
    }

    /**
     * Returns null when the pager is unbound, has no current item (-1), the cache has not been
     * created yet, or the index is past the cache; an entry can also still be null.
     */
    private BaseLifecycleFragment getCurrentFragment() {
        BaseLifecycleFragment child = null;
        if (viewPager != null) {
            int index = viewPager.getCurrentItem();
            if (index == -1) {
                return null;
            }
            if (pageFragments != null) {
                if (index < pageFragments.length) {
                    child = pageFragments[index];
                }
            }
        }
        return child;
    }

    /**
     * Key events are never consumed here; both handlers return false.
     */
    public boolean handleKeyDown(KeyEvent event) {
        return false;
    }

    public boolean handleKeyUp(KeyEvent event) {
        return false;
    }

    private void recordShowDuration(boolean pause) {
        // Turns the start time into elapsed ms. For example, shown at 10000 and paused at 25000
        // gives 15000.
        squareShowTime = System.currentTimeMillis() - squareShowTime;
        int playTabSeclectedIndex = PreferenceManager.getInstance().getInt("pv_bottom_tab_select", 0);
        if (Logger.isDebug()) {
            Logger.d(TAG, pageType + " 页面展现时长 squareShowTime =" + squareShowTime);
        }
        // For type 18, a pause reports only when the stored bottom tab is 0, and for type 19 only
        // when it is 1; a hide reports without checking. Other page types report nothing but still
        // reset the clock.
        if (18 == pageType) {
            if (pause) {
                if (playTabSeclectedIndex == 0) {
                    Analytics.reportSquareDuration(squareShowTime);
                }
            } else {
                Analytics.reportSquareDuration(squareShowTime);
            }
        } else if (19 == pageType) {
            if (pause) {
                if (playTabSeclectedIndex == 1) {
                    Analytics.reportFollowSquareDuration(squareShowTime);
                }
            } else {
                Analytics.reportFollowSquareDuration(squareShowTime);
            }
        }
        // Resetting to 0 marks the clock as stopped until onResume or an unhide sets a new start
        // time.
        squareShowTime = 0;
    }

    public void resumeSquarePlayback() {
        BaseLifecycleFragment child = getCurrentFragment();
        // Only the square player page has playback to resume; the live page is left alone.
        if (child != null && child instanceof PlayerFragmentForSquare) {
            PlayerFragmentForSquare square = (PlayerFragmentForSquare) child;
            square.startSquareDataPlayback();
        }
    }


    public void pauseSquarePlayback() {
        BaseLifecycleFragment child = getCurrentFragment();
        if (child != null && child instanceof PlayerFragmentForSquare) {
            PlayerFragmentForSquare square = (PlayerFragmentForSquare) child;
            square.stopSquareDataPlayback();
        }
    }

    /**
     * Returns false whatever pageType holds.
     */
    public boolean isPageBackExempt() {
        if (pageType != 1 && pageType != 18
                && pageType != 3 && pageType != 19) {
            getCurrentFragment();
        }
        return false;
    }

    @Override
    public void setUsedInWhichPage(int page) {
        // The page type is stored and forwarded only to the current child; a page created later
        // does not get it from here.
        pageType = page;
        BaseLifecycleFragment child = getCurrentFragment();
        if (child != null) {
            child.setUsedInWhichPage(pageType);
        }
    }

    private String sourceTag;
    private List<CardDataItemForPlayer> playerCards;
    private int pageTypeArg;

    public void setPageConfig(int PageType, @Nullable String sourceTag, int sourcePosition,
                              @Nullable List<CardDataItemForPlayer> srcCards) {
        // Only 18 or 19 are accepted, and any other value throws IllegalArgumentException before a
        // field changes; the config is then pushed to the current child if it is a square page.
        if (PageType != 18 && PageType != 19) {
            throw new IllegalArgumentException("only support RecommendPlayerPage or SubscribePlayerPage");
        } else {
            this.pageType = PageType;
            pageTypeArg = PageType;
            this.sourceTag = sourceTag;
            this.sourcePosition = sourcePosition;
            this.playerCards = srcCards;
            BaseLifecycleFragment child = getCurrentFragment();
            if (child != null && child instanceof PlayerFragmentForSquare) {
                PlayerFragmentForSquare square = (PlayerFragmentForSquare) child;
                square.setPageConfig(this.pageType, this.sourceTag, this.sourcePosition, this.playerCards);
            }
        }

    }

    public String getPageTag() {
        BaseLifecycleFragment child = getCurrentFragment();
        // Returns null with no current page, the media id for the square page, the live id for the
        // live page, and an empty string for any other page.
        return (child != null) ? (child instanceof PlayerFragmentForSquare ?
                ((PlayerFragmentForSquare) child).getCurrentMediaId() :
                (child instanceof PlayerFragmentLive ? ((PlayerFragmentLive) child).getCurrentLiveId() : "")) : null;
    }

    public int getPlayTabType() {
        return -1;
    }

    public boolean isLivePage() {
        return false;
    }

    /**
     * Returns true whenever a current page exists, even one of neither type. The square page gets
     * tryPlayPrevious and the live page refreshes its list.
     */
    public boolean handleBackPressed() {
        BaseLifecycleFragment child = getCurrentFragment();
        boolean handled = false;
        if (child != null) {
            if (child instanceof PlayerFragmentForSquare) {
                PlayerFragmentForSquare square = (PlayerFragmentForSquare) child;
                square.tryPlayPrevious();
            } else if (child instanceof PlayerFragmentLive) {
                PlayerFragmentLive live = (PlayerFragmentLive) child;
                live.refreshList();
            }
            handled = true;
        }
        return handled;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results are forwarded to every child fragment, because the child fragment manager does
        // not pass them down to its children by itself.
        List<Fragment> childList = getChildFragmentManager().getFragments();
        if (childList != null) {
            for (Fragment fragment : childList) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Nullable
    protected static <T> T findChildFragment(Fragment fragment, String tag) {
        // Returns null when the fragment is not added or has no child with that tag. The cast is
        // unchecked, so a wrong T fails with ClassCastException where the caller assigns the
        // result.
        if (fragment.isAdded()) {
            Fragment child = fragment.getChildFragmentManager().findFragmentByTag(tag);
            if (child != null) {
                //noinspection unchecked
                return (T) child;
            }
        }
        return null;
    }

    @OnClick(R.id.iv_notices)
    public void onIvNoticesClicked() {
        // A null or empty user id counts as logged out and opens login with the "login_from_msg"
        // source; otherwise the message center opens.
        if (UserSession.getInstance().getUserId() == null
                || UserSession.getInstance().getUserId().equals("")) {
            LoginManager.getInstance().launchLoginWithStrategy(getActivity(), "login_from_msg", LoginStrategy.MSG_TAG);
        } else {
            MessageCenterActivity.start(getContext());
        }
    }

    @OnClick(R.id.iv_add_friends)
    public void onIvAddFriendsClicked() {
        Logger.i(TAG, "onIvAddFriendsClicked() called with mRecommendPageActivityUrl = [" + recommendPageUrl + "]");
        // The button does nothing until setRecommendStatus has supplied a non-empty URL.
        if (!TextUtils.isEmpty(recommendPageUrl)) {
            Bundle bundle = new Bundle();
            bundle.putString("webUrl", recommendPageUrl);
            bundle.putBoolean("full_screen", false);
            bundle.putBoolean("show_back", true);
            // Opens router page 17 with the URL, not full screen, with a back button.
            PageRouter.getInstance().openPage(getActivity(), 17, bundle);
        }
    }

    @Subscribe
    public void onUpdateRetDotEvent(RetDotState state) {
        // The event's contents are ignored; the dot shows only if the manager reports unread
        // messages, and the null check covers calls after unbind.
        if (mMsgRedView != null) {
            mMsgRedView.setVisibility(MessageRedDotManager.getInstance().hasUnread() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * visible is passed straight to setVisibility, so it must be a View visibility constant. The
     * view must already be bound, or mIvRightBtn is null.
     */
    public void setRecommendStatus(int visible, String url) {
        Logger.i(TAG, "setRightRecommendStatus() called with: visible = [" + visible + "], recommendPageActivityUrl = [" + url + "]");
        recommendPageUrl = url;
        mIvRightBtn.setVisibility(visible);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding and unregistering here pair with the one-time bind and register in
        // onCreateView.
        if (unbinder != null) {
            unbinder.unbind();
        }
        EventBus.getDefault().unregister(this);
    }
}
