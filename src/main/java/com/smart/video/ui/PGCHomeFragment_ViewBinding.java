/*
 * Wires the profile-header fragment's views and click handlers from an inflated layout, and undoes
 * that wiring on request. The constructor looks up each view by resource id in the source view,
 * casts it and stores it in a field of the target fragment. It gives five views debounced click
 * listeners that forward to fragment methods. unbind nulls those fields, detaches the listeners
 * and marks the binding as cleared, so it can succeed only once.
 */
package com.smart.video.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.smart.video.R;

import de.hdodenhof.circleimageview.CircleImageView;
import lab.com.commonview.recyclerview.view.ScrollableLayout;
import lab.com.commonview.view.SwipebleViewPager;

import video.perfection.com.commonbusiness.ui.Tips;

public class PGCHomeFragment_ViewBinding implements Unbinder {
  /**
   * Fragment that receives the views; it stays set until unbind, and once it is null a second
   * unbind throws.
   */
  private PGCHomeFragment target;

  /**
   * Each of these view fields keeps a clickable view so unbind can remove its listener after the
   * matching fragment field has been nulled.
   */
  private View viewShareTxt;

  private View viewEditOne;

  private View viewEditTwo;

  private View viewEditThree;

  private View viewTitleBack;

  /**
   * Must run on the UI thread. Each required lookup throws if the id is absent or the view has the
   * wrong type, and the quoted description names the field or method in that error.
   */
  @UiThread
  public PGCHomeFragment_ViewBinding(final PGCHomeFragment target, View source) {
    this.target = target;

    View view;
    target.mUserHeadLy = Utils.findRequiredViewAsType(source, R.id.user_head_ly, "field 'mUserHeadLy'", RelativeLayout.class);
    target.mUserIconImg = Utils.findRequiredViewAsType(source, R.id.user_icon_img, "field 'mUserIconImg'", CircleImageView.class);
    target.mFollowerStateTxt = Utils.findRequiredViewAsType(source, R.id.user_fan_txt, "field 'mFollowerStateTxt'", TextView.class);
    target.mFollowStateTxt = Utils.findRequiredViewAsType(source, R.id.user_follow_txt, "field 'mFollowStateTxt'", TextView.class);
    target.mUserFavTxt = Utils.findRequiredViewAsType(source, R.id.user_fav_txt, "field 'mUserFavTxt'", TextView.class);
    target.mUserEditInfoLy = Utils.findRequiredViewAsType(source, R.id.user_edit_info_ly, "field 'mUserEditInfoLy'", ViewGroup.class);
    target.userFanLy = Utils.findRequiredViewAsType(source, R.id.user_fan_ly, "field 'userFanLy'", LinearLayout.class);
    target.mTips = Utils.findRequiredViewAsType(source, R.id.tips_ly, "field 'mTips'", Tips.class);
    target.mNavUi = Utils.findRequiredViewAsType(source, R.id.user_top_nav_ly, "field 'mNavUi'", RelativeLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", SwipebleViewPager.class);
    target.mScrollableLayout = Utils.findRequiredViewAsType(source, R.id.scroll_layout, "field 'mScrollableLayout'", ScrollableLayout.class);
    // The view is first found untyped and then cast, because the same instance is both stored in
    // mShareTxt and given the share click handler.
    view = Utils.findRequiredView(source, R.id.user_share_txt, "field 'mShareTxt' and method 'onClickShareBtn'");
    target.mShareTxt = Utils.castView(view, R.id.user_share_txt, "field 'mShareTxt'", TextView.class);
    viewShareTxt = view;
    // The debouncing listener drops rapid repeat taps, so a double tap calls onClickShareBtn only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickShareBtn();
      }
    });
    target.mNavLy = Utils.findRequiredViewAsType(source, R.id.user_nav_ly, "field 'mNavLy'", LinearLayout.class);
    target.mNavUserNameTxt = Utils.findRequiredViewAsType(source, R.id.nav_user_name_txt, "field 'mNavUserNameTxt'", TextView.class);
    target.mNavItem1 = Utils.findRequiredViewAsType(source, R.id.nav_item1, "field 'mNavItem1'", TextView.class);
    target.mNavItem2 = Utils.findRequiredViewAsType(source, R.id.nav_item2, "field 'mNavItem2'", TextView.class);
    target.mTvYkId = Utils.findRequiredViewAsType(source, R.id.tv_yk_id, "field 'mTvYkId'", TextView.class);
    view = Utils.findRequiredView(source, R.id.user_edit_one, "field 'mUserOneFollow' and method 'onClickFollowBtn'");
    target.mUserOneFollow = Utils.castView(view, R.id.user_edit_one, "field 'mUserOneFollow'", TextView.class);
    viewEditOne = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFollowBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.user_edit_two, "field 'mUserTwoInvest' and method 'onClickInvestBtn'");
    target.mUserTwoInvest = Utils.castView(view, R.id.user_edit_two, "field 'mUserTwoInvest'", TextView.class);
    viewEditTwo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickInvestBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.user_edit_three, "field 'mUserThreeDetailInfo' and method 'onClickDetailInfoBtn'");
    target.mUserThreeDetailInfo = Utils.castView(view, R.id.user_edit_three, "field 'mUserThreeDetailInfo'", TextView.class);
    viewEditThree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDetailInfoBtn();
      }
    });
    // The back image has no fragment field, so viewTitleBack is the only reference kept for
    // removing its listener later.
    view = Utils.findRequiredView(source, R.id.title_back_img, "method 'onClicBack'");
    viewTitleBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicBack();
      }
    });
  }

  /**
   * Subclasses that override this must call super, as the annotation requires.
   */
  @Override
  @CallSuper
  public void unbind() {
    PGCHomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the remaining work means any later unbind call hits the guard above.
    this.target = null;

    target.mUserHeadLy = null;
    target.mUserIconImg = null;
    target.mFollowerStateTxt = null;
    target.mFollowStateTxt = null;
    target.mUserFavTxt = null;
    target.mUserEditInfoLy = null;
    target.userFanLy = null;
    target.mTips = null;
    target.mNavUi = null;
    target.mViewPager = null;
    target.mScrollableLayout = null;
    target.mShareTxt = null;
    target.mNavLy = null;
    target.mNavUserNameTxt = null;
    target.mNavItem1 = null;
    target.mNavItem2 = null;
    target.mTvYkId = null;
    target.mUserOneFollow = null;
    target.mUserTwoInvest = null;
    target.mUserThreeDetailInfo = null;

    // Removing the listeners matters because each anonymous listener holds the fragment, and a
    // view that outlives the binding would otherwise keep the fragment reachable.
    viewShareTxt.setOnClickListener(null);
    viewShareTxt = null;
    viewEditOne.setOnClickListener(null);
    viewEditOne = null;
    viewEditTwo.setOnClickListener(null);
    viewEditTwo = null;
    viewEditThree.setOnClickListener(null);
    viewEditThree = null;
    viewTitleBack.setOnClickListener(null);
    viewTitleBack = null;
  }
}
