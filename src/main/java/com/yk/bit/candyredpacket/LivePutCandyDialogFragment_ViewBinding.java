/*
 * Binds a LivePutCandyDialogFragment to its inflated layout. The constructor looks up eight views
 * by id, stores them in the fragment's fields, and gives four of them click listeners that call
 * the fragment's handler methods; unbind reverses all of this. The four clickable views are also
 * kept in this object's own fields, so unbind can still detach their listeners after it has
 * cleared the fragment's fields. The constructor is meant for the UI thread. Unbind may run only
 * once per instance, because a second call finds target null and throws.
 */
package com.yk.bit.candyredpacket;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yk.bit.walletcomponent.R;

public class LivePutCandyDialogFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment from construction until unbind and is null afterwards, which is how unbind
   * detects a repeated call.
   */
  private LivePutCandyDialogFragment target;

  /**
   * Kept apart from target.btnConfirmPutCandy so that unbind can still remove the listener after
   * it has nulled the fragment's fields.
   */
  private View viewBtnConfirmPutCandy;

  private View viewRlChooseCoinContent;

  private View viewRlCoinAmountContent;

  private View viewRlCoinNumContent;

  @UiThread
  public LivePutCandyDialogFragment_ViewBinding(final LivePutCandyDialogFragment target,
      View source) {
    this.target = target;

    // Reused for each clickable view: the untyped lookup lets the same reference be cast into the
    // fragment's field and also stored in this object's own field.
    View view;
    target.tvCoinName = Utils.findRequiredViewAsType(source, R.id.tv_coin_name, "field 'tvCoinName'", TextView.class);
    target.tvTagDes = Utils.findRequiredViewAsType(source, R.id.tv_tag_des, "field 'tvTagDes'", TextView.class);
    target.edtCoinNum = Utils.findRequiredViewAsType(source, R.id.edt_coin_num, "field 'edtCoinNum'", EditText.class);
    target.edtCoinAmount = Utils.findRequiredViewAsType(source, R.id.edt_coin_amount, "field 'edtCoinAmount'", EditText.class);
    // The description text appears only in the failure when source lacks the id, and it names both
    // the field and the click handler that depend on it.
    view = Utils.findRequiredView(source, R.id.btn_confirm_put_candy, "field 'btnConfirmPutCandy' and method 'onBtnConfirmPutCandyClicked'");
    target.btnConfirmPutCandy = Utils.castView(view, R.id.btn_confirm_put_candy, "field 'btnConfirmPutCandy'", Button.class);
    viewBtnConfirmPutCandy = view;
    // Each listener captures the final target parameter, so the view keeps the fragment reachable
    // until unbind clears the listener; the debouncing base class filters out a tap that comes
    // immediately after another.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnConfirmPutCandyClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_choose_coin_content, "field 'rlChooseCoinContent' and method 'onRlChooseCoinContentClicked'");
    target.rlChooseCoinContent = Utils.castView(view, R.id.rl_choose_coin_content, "field 'rlChooseCoinContent'", RelativeLayout.class);
    viewRlChooseCoinContent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRlChooseCoinContentClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_coin_amount_content, "field 'rlCoinAmountContent' and method 'onRlCoinAmountContentClicked'");
    target.rlCoinAmountContent = Utils.castView(view, R.id.rl_coin_amount_content, "field 'rlCoinAmountContent'", RelativeLayout.class);
    viewRlCoinAmountContent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRlCoinAmountContentClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_coin_num_content, "field 'rlCoinNumContent' and method 'onRlCoinNumContentClicked'");
    target.rlCoinNumContent = Utils.castView(view, R.id.rl_coin_num_content, "field 'rlCoinNumContent'", RelativeLayout.class);
    viewRlCoinNumContent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRlCoinNumContentClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local and cleared before any other step, so a repeated unbind fails fast with
    // the exception instead of touching the views a second time.
    LivePutCandyDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCoinName = null;
    target.tvTagDes = null;
    target.edtCoinNum = null;
    target.edtCoinAmount = null;
    target.btnConfirmPutCandy = null;
    target.rlChooseCoinContent = null;
    target.rlCoinAmountContent = null;
    target.rlCoinNumContent = null;

    // Setting the listener to null drops the reference to the fragment held by the anonymous
    // listener, and then the stored view itself is released.
    viewBtnConfirmPutCandy.setOnClickListener(null);
    viewBtnConfirmPutCandy = null;
    viewRlChooseCoinContent.setOnClickListener(null);
    viewRlChooseCoinContent = null;
    viewRlCoinAmountContent.setOnClickListener(null);
    viewRlCoinAmountContent = null;
    viewRlCoinNumContent.setOnClickListener(null);
    viewRlCoinNumContent = null;
  }
}
