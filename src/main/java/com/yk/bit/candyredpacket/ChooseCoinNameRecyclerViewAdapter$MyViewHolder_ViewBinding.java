/*
 * Fills a coin row holder's logo image and title text from the row view by layout id, and clears
 * both on unbind. The holder is kept until unbind nulls it, so a repeated unbind throws.
 */
package com.yk.bit.candyredpacket;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yk.bit.walletcomponent.R;

public class ChooseCoinNameRecyclerViewAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private ChooseCoinNameRecyclerViewAdapter.MyViewHolder target;

  @UiThread
  public ChooseCoinNameRecyclerViewAdapter$MyViewHolder_ViewBinding(ChooseCoinNameRecyclerViewAdapter.MyViewHolder target, View source) {
    this.target = target;

    // Each lookup passes the field name, which is used in the error text when the view is absent
    // or of the wrong type.
    target.ivCoinLogo = Utils.findRequiredViewAsType(source, R.id.iv_coin_logo, "field 'ivCoinLogo'", ImageView.class);
    target.tvCoinDesAndName = Utils.findRequiredViewAsType(source, R.id.tv_coin_des_and_name, "field 'tvCoinDesAndName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseCoinNameRecyclerViewAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCoinLogo = null;
    target.tvCoinDesAndName = null;
  }
}
