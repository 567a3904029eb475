/*
 * Binds the friend-tab fragment's pager, its two tab labels and the phone-dialog ViewStub from the
 * source view, routes label clicks to the fragment's tab handlers, and clears all of this in
 * unbind.
 */
package com.smart.video.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.smart.video.R;

public class UserAddFriendFragment_ViewBinding implements Unbinder {
  private UserAddFriendFragment target;

  /**
   * These view fields keep the two tab labels so unbind can remove their listeners after the
   * fragment fields are nulled.
   */
  private View viewTabRecommend;

  private View viewTabContact;

  /**
   * Must run on the UI thread, and each required lookup throws if its id is missing or the cast
   * fails.
   */
  @UiThread
  public UserAddFriendFragment_ViewBinding(final UserAddFriendFragment target, View source) {
    this.target = target;

    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.friend_view_pager, "field 'mViewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.friend_tab_rec_1, "field 'tabRecommendTx' and method 'onTabRecommendClick'");
    target.tabRecommendTx = Utils.castView(view, R.id.friend_tab_rec_1, "field 'tabRecommendTx'", TextView.class);
    viewTabRecommend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabRecommendClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.friend_tab_contact_1, "field 'tabContactTx' and method 'onTabContactClick'");
    target.tabContactTx = Utils.castView(view, R.id.friend_tab_contact_1, "field 'tabContactTx'", TextView.class);
    viewTabContact = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabContactClick();
      }
    });
    // Only the stub is bound here, and the fragment inflates it later when needed.
    target.mBindPhoneDialogViewStub = Utils.findRequiredViewAsType(source, R.id.friend_bind_phone_dialog_ly, "field 'mBindPhoneDialogViewStub'", ViewStub.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserAddFriendFragment target = this.target;
    // A second unbind throws, because target was set to null by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.tabRecommendTx = null;
    target.tabContactTx = null;
    target.mBindPhoneDialogViewStub = null;

    // Detaching the listeners drops their hold on the fragment through the captured target.
    viewTabRecommend.setOnClickListener(null);
    viewTabRecommend = null;
    viewTabContact.setOnClickListener(null);
    viewTabContact = null;
  }
}
