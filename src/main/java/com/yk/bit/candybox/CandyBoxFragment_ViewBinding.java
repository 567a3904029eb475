/*
 * Finds the tab layout and the swipeable pager by id in the fragment's view and assigns them to
 * the fragment's fields. unbind sets both fields back to null and detaches the fragment.
 */
package com.yk.bit.candybox;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yk.bit.walletcomponent.R;

import lab.com.commonview.view.SwipebleViewPager;

public class CandyBoxFragment_ViewBinding implements Unbinder {
  private CandyBoxFragment target;

  @UiThread
  public CandyBoxFragment_ViewBinding(CandyBoxFragment target, View source) {
    this.target = target;

    target.tabLayoutCandyBox = Utils.findRequiredViewAsType(source, R.id.tabLayout_candy_box, "field 'tabLayoutCandyBox'", TabLayout.class);
    target.viewPagerCandyBox = Utils.findRequiredViewAsType(source, R.id.viewPager_candy_box, "field 'viewPagerCandyBox'", SwipebleViewPager.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    CandyBoxFragment target = this.target;
    // Unbinding twice throws IllegalStateException because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayoutCandyBox = null;
    target.viewPagerCandyBox = null;
  }
}
