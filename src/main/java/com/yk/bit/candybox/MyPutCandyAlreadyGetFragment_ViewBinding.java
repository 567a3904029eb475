/*
 * Binds MyPutCandyAlreadyGetFragment's rvAlreadyGetCandy field to the RecyclerView found in the
 * source view, and unbind clears that field again.
 */
package com.yk.bit.candybox;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yk.bit.walletcomponent.R;

public class MyPutCandyAlreadyGetFragment_ViewBinding implements Unbinder {
  private MyPutCandyAlreadyGetFragment target;

  @UiThread
  public MyPutCandyAlreadyGetFragment_ViewBinding(MyPutCandyAlreadyGetFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails, naming the quoted field, if the id is missing or the view is
    // not a RecyclerView.
    target.rvAlreadyGetCandy = Utils.findRequiredViewAsType(source, R.id.rv_my_candy_already_get, "field 'rvAlreadyGetCandy'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyPutCandyAlreadyGetFragment target = this.target;
    // A second unbind throws because the target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvAlreadyGetCandy = null;
  }
}
