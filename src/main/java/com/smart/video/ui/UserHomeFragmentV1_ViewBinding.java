/*
 * Binds UserHomeFragmentV1's view fields under a root view and wires its three click handlers.
 * Most views are required, and a missing or mistyped one makes the constructor throw with a
 * message naming the field. The share and setting views are optional: they are looked up with
 * plain findViewById and get listeners only when present. Unbind nulls every field, detaches the
 * listeners it attached, and can run only once.
 */
package com.smart.video.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

public class UserHomeFragmentV1_ViewBinding implements Unbinder {
  /**
   * Doubles as the unbind guard and becomes null after the first unbind.
   */
  private UserHomeFragmentV1 target;

  /**
   * Views that received click listeners are kept so unbind can detach them; shareView and
   * settingView stay null when their views are absent.
   */
  private View shareView;
  private View settingView;
  private View inviteFriendView;

  /**
   * Must run on the UI thread; source is the root view searched for every id.
   */
  @UiThread public UserHomeFragmentV1_ViewBinding(final UserHomeFragmentV1 target, View source) {
    this.target = target;

    // Temporary reused for each view that also needs a click listener.
    View view;
    target.mUserHeadLy = Utils.findRequiredViewAsType(source, R.id.user_head_ly, "field 'mUserHeadLy'", RelativeLayout.class);
    target.mUserIconImg = Utils.findRequiredViewAsType(source, R.id.user_icon_img, "field 'mUserIconImg'", CircleImageView.class);
    target.mUserEditLayout = Utils.findRequiredViewAsType(source, R.id.user_edit_info_ly, "field 'mUserEditLayout'", ViewGroup.class);
    target.mUserFanStateTxt = Utils.findRequiredViewAsType(source, R.id.user_fan_txt, "field 'mUserFanStateTxt'", TextView.class);
    target.mUserFollowStateTxt = Utils.findRequiredViewAsType(source, R.id.user_follow_txt, "field 'mUserFollowStateTxt'", TextView.class);
    target.mUserFavTxt = Utils.findRequiredViewAsType(source, R.id.user_fav_txt, "field 'mUserFavTxt'", TextView.class);
    target.mUserValueTxt = Utils.findRequiredViewAsType(source, R.id.user_fav_txt1, "field 'mUserValueTxt'", TextView.class);
    // Bound as a plain View with no type cast.
    target.mNavLy = Utils.findRequiredView(source, R.id.user_nav_ly, "field 'mNavLy'");
    target.mNavItem1 = Utils.findRequiredViewAsType(source, R.id.nav_item1, "field 'mNavItem1'", TextView.class);
    target.mNavItem2 = Utils.findRequiredViewAsType(source, R.id.nav_item2, "field 'mNavItem2'", TextView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", SwipebleViewPager.class);
    target.mNavUi = Utils.findRequiredViewAsType(source, R.id.user_top_nav_ly, "field 'mNavUi'", RelativeLayout.class);
    // Optional lookup: when the id is not in the layout, no listener is attached and shareView
    // stays null.
    view = source.findViewById(R.id.choose_share_tv);
    target.chooseShareTx = Utils.castView(view, R.id.choose_share_tv, "field 'chooseShareTx'", TextView.class);
    if (view != null) {
      shareView = view;
      // DebouncingOnClickListener ignores rapid repeated clicks before calling onClickShare on the
      // fragment.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClickShare();
        }
      });
    }
    // Optional like the share view, with the same null handling.
    view = source.findViewById(R.id.choose_setting_tx);
    target.chooseSettingTx = Utils.castView(view, R.id.choose_setting_tx, "field 'chooseSettingTx'", TextView.class);
    if (view != null) {
      settingView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClickSetting();
        }
      });
    }
    target.mAddFriendView = Utils.findRequiredViewAsType(source, R.id.user_add_friend_iv, "field 'mAddFriendView'", ImageView.class);
    target.ivGoCandyBox = Utils.findRequiredViewAsType(source, R.id.iv_candy_box, "field 'ivGoCandyBox'", ImageView.class);
    target.mScrollableLayout = Utils.findRequiredViewAsType(source, R.id.scroll_layout, "field 'mScrollableLayout'", ScrollableLayout.class);
    target.mNavUserNameTxt = Utils.findRequiredViewAsType(source, R.id.nav_user_name_txt, "field 'mNavUserNameTxt'", TextView.class);
    target.mTvYkId = Utils.findRequiredViewAsType(source, R.id.tv_yk_id, "field 'mTvYkId'", TextView.class);
    target.userFanLy = Utils.findRequiredViewAsType(source, R.id.user_fan_ly, "field 'userFanLy'", LinearLayout.class);
    target.userFollowLy = Utils.findRequiredViewAsType(source, R.id.user_follow_ly, "field 'userFollowLy'", LinearLayout.class);
    target.userFavLy = Utils.findRequiredViewAsType(source, R.id.user_fav_ly, "field 'userFavLy'", LinearLayout.class);
    target.mTwoWallet = Utils.findRequiredViewAsType(source, R.id.user_edit_two, "field 'mTwoWallet'", TextView.class);
    target.mOneInvest = Utils.findRequiredViewAsType(source, R.id.user_edit_one, "field 'mOneInvest'", TextView.class);
    // Required lookup; the description names the handler method so a missing view reports which
    // binding failed.
    view = Utils.findRequiredView(source, R.id.iv_invite_friend, "method 'onClickInviteFriend'");
    target.ivInviteFriend = Utils.castView(view, R.id.iv_invite_friend, "field 'ivInviteFriend'", TextView.class);
    // Always set, because findRequiredView throws rather than returning null.
    inviteFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClickInviteFriend();
      }
    });
  }

  /**
   * Nulls the fields first, then detaches listeners.
   */
  @Override @CallSuper public void unbind() {
    UserHomeFragmentV1 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later unbind throw.
    this.target = null;

    target.mUserHeadLy = null;
    target.mUserIconImg = null;
    target.mUserEditLayout = null;
    target.mUserFanStateTxt = null;
    target.mUserFollowStateTxt = null;
    target.mUserFavTxt = null;
    target.mUserValueTxt = null;
    target.mNavLy = null;
    target.mNavItem1 = null;
    target.mNavItem2 = null;
    target.mViewPager = null;
    target.mNavUi = null;
    target.chooseShareTx = null;
    target.chooseSettingTx = null;
    target.mAddFriendView = null;
    target.ivGoCandyBox = null;
    target.mScrollableLayout = null;
    target.mNavUserNameTxt = null;
    target.mTvYkId = null;
    target.userFanLy = null;
    target.userFollowLy = null;
    target.userFavLy = null;
    target.mTwoWallet = null;
    target.mOneInvest = null;
    target.ivInviteFriend = null;

    // Null checks mirror the optional lookups in the constructor; inviteFriendView is detached
    // unconditionally because the constructor always assigns it.
    if (shareView != null) {
      shareView.setOnClickListener(null);
      shareView = null;
    }
    if (settingView != null) {
      settingView.setOnClickListener(null);
      settingView = null;
    }
    inviteFriendView.setOnClickListener(null);
    inviteFriendView = null;
  }
}
