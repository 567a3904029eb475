/*
 * Connects HomeFragmentContainer's annotated fields and click handlers to views found under a root
 * view, and undoes that in unbind. The constructor looks up each required view by id and assigns
 * it to the fragment. For the two clickable views it installs ButterKnife's debouncing listener,
 * which calls the fragment's handler. Those views are kept in fields so unbind can remove their
 * listeners.
 */
package com.smart.video.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.smart.video.R;

public class HomeFragmentContainer_ViewBinding implements Unbinder {
  private HomeFragmentContainer target;

  private View view2131755879;

  private View view2131755876;

  @UiThread
  public HomeFragmentContainer_ViewBinding(final HomeFragmentContainer target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is missing or has another type; the quoted text names
    // the field in that error.
    target.mMsgRedView = Utils.findRequiredViewAsType(source, R.id.msg_red_img, "field 'mMsgRedView'", ImageView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.pager_content, "field 'viewPager'", ViewPager.class);
    target.scrollIndicatorView = Utils.findRequiredViewAsType(source, R.id.ri_indicator, "field 'scrollIndicatorView'", ScrollIndicatorView.class);
    // This single view serves as both the mIvRightBtn field and the add-friends click target.
    view = Utils.findRequiredView(source, R.id.iv_add_friends, "field 'mIvRightBtn' and method 'onIvAddFriendsClicked'");
    target.mIvRightBtn = view;
    view2131755879 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIvAddFriendsClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_notices, "method 'onIvNoticesClicked'");
    view2131755876 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIvNoticesClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragmentContainer target = this.target;
    // A second unbind throws, because the first one has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMsgRedView = null;
    target.viewPager = null;
    target.scrollIndicatorView = null;
    target.mIvRightBtn = null;

    // Removing the listeners stops them from calling a fragment that has already been unbound.
    view2131755879.setOnClickListener(null);
    view2131755879 = null;
    view2131755876.setOnClickListener(null);
    view2131755876 = null;
  }
}
