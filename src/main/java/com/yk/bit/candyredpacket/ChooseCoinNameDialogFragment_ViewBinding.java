/*
 * Binds the dialog's coin list and close icon from its content view by layout id, and nulls them
 * on unbind. Lookups go through Utils.findRequiredViewAsType. unbind works once per binding and
 * throws if it is called again.
 */
package com.yk.bit.candyredpacket;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yk.bit.walletcomponent.R;

public class ChooseCoinNameDialogFragment_ViewBinding implements Unbinder {
  private ChooseCoinNameDialogFragment target;

  @UiThread
  public ChooseCoinNameDialogFragment_ViewBinding(ChooseCoinNameDialogFragment target, View source) {
    this.target = target;

    target.rvChooseCoinName = Utils.findRequiredViewAsType(source, R.id.rv_choose_coin_name, "field 'rvChooseCoinName'", RecyclerView.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseCoinNameDialogFragment target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvChooseCoinName = null;
    target.ivClose = null;
  }
}
