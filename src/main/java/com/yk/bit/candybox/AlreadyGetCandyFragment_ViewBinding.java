/*
 * Finds the list view by id in the fragment's layout and assigns it to the fragment's
 * rvAlreadyGetCandy field. unbind clears that field and lets go of the fragment.
 */
package com.yk.bit.candybox;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yk.bit.walletcomponent.R;

public class AlreadyGetCandyFragment_ViewBinding implements Unbinder {
  private AlreadyGetCandyFragment target;

  @UiThread
  public AlreadyGetCandyFragment_ViewBinding(AlreadyGetCandyFragment target, View source) {
    this.target = target;

    target.rvAlreadyGetCandy = Utils.findRequiredViewAsType(source, R.id.rv_already_get_candy, "field 'rvAlreadyGetCandy'", RecyclerView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    AlreadyGetCandyFragment target = this.target;
    // A second unbind throws IllegalStateException, so each binding must be unbound exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvAlreadyGetCandy = null;
  }
}
