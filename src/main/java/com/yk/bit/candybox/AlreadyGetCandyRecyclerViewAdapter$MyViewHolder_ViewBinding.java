/*
 * Assigns the three text views of a received-candy row to the holder's fields by looking up their
 * ids in the inflated row view. unbind sets them back to null and detaches the holder. A second
 * unbind throws IllegalStateException.
 */
package com.yk.bit.candybox;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yk.bit.walletcomponent.R;

public class AlreadyGetCandyRecyclerViewAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private AlreadyGetCandyRecyclerViewAdapter.MyViewHolder target;

  @UiThread
  public AlreadyGetCandyRecyclerViewAdapter$MyViewHolder_ViewBinding(AlreadyGetCandyRecyclerViewAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // The lookup fails with an exception when the row layout lacks the id or the view is not a
    // TextView, so a layout change must keep these ids and types.
    target.tvCandyTargetUserName = Utils.findRequiredViewAsType(source, R.id.tv_candy_target_user_name, "field 'tvCandyTargetUserName'", TextView.class);
    target.tvGetCandyTime = Utils.findRequiredViewAsType(source, R.id.tv_get_candy_time, "field 'tvGetCandyTime'", TextView.class);
    target.tvGetCandyNum = Utils.findRequiredViewAsType(source, R.id.tv_get_candy_num, "field 'tvGetCandyNum'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    AlreadyGetCandyRecyclerViewAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCandyTargetUserName = null;
    target.tvGetCandyTime = null;
    target.tvGetCandyNum = null;
  }
}
