/*
 * Fills the holder's three TextView fields from an item view by layout id and clears them again on
 * unbind. The constructor keeps the holder and assigns each field through
 * Utils.findRequiredViewAsType. unbind may run only once per binding, and after it the fields are
 * null.
 */
package com.yk.bit.candybox;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yk.bit.walletcomponent.R;

public class MyPutCandyAlreadyGetRecyclerViewAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private MyPutCandyAlreadyGetRecyclerViewAdapter.MyViewHolder target;

  @UiThread
  public MyPutCandyAlreadyGetRecyclerViewAdapter$MyViewHolder_ViewBinding(MyPutCandyAlreadyGetRecyclerViewAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    target.tvCandyTargetUserName = Utils.findRequiredViewAsType(source, R.id.tv_candy_target_user_name, "field 'tvCandyTargetUserName'", TextView.class);
    target.tvGetCandyTime = Utils.findRequiredViewAsType(source, R.id.tv_get_candy_time, "field 'tvGetCandyTime'", TextView.class);
    target.tvGetCandyNum = Utils.findRequiredViewAsType(source, R.id.tv_get_candy_num, "field 'tvGetCandyNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyPutCandyAlreadyGetRecyclerViewAdapter.MyViewHolder target = this.target;
    // The first unbind nulls target, so any later call reaches this throw instead of clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCandyTargetUserName = null;
    target.tvGetCandyTime = null;
    target.tvGetCandyNum = null;
  }
}
