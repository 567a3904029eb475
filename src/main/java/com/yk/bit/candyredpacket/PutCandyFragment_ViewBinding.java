/*
 * Binds a PutCandyFragment to its inflated layout. The constructor finds twelve views by id in
 * source, writes them into the fragment's fields, and gives six of them click listeners that call
 * the matching fragment handlers; unbind nulls those fields and removes the listeners. The six
 * clickable views are also held here, so their listeners can be detached after the fragment's
 * fields are cleared. The constructor is meant for the UI thread, and a second unbind on the same
 * instance throws.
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

public class PutCandyFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null here is what makes a repeated unbind
   * throw IllegalStateException.
   */
  private PutCandyFragment target;

  /**
   * These six fields exist only so unbind can reach the clickable views, because the matching
   * fragment fields are nulled before the listeners are removed.
   */
  private View viewTvChangeCandyType;

  private View viewBtnConfirmPutCandy;

  private View viewRlChooseCoinContent;

  private View viewRlCoinAmountContent;

  private View viewRlCoinNumContent;

  private View viewRlCoinUsefulTimeContent;

  @UiThread
  public PutCandyFragment_ViewBinding(final PutCandyFragment target, View source) {
    this.target = target;

    // Holds each clickable view between its untyped lookup, its cast into the fragment field and
    // its storage in this object's field.
    View view;
    target.tvCoinName = Utils.findRequiredViewAsType(source, R.id.tv_coin_name, "field 'tvCoinName'", TextView.class);
    target.edtCoinNum = Utils.findRequiredViewAsType(source, R.id.edt_coin_num, "field 'edtCoinNum'", EditText.class);
    target.edtCoinAmount = Utils.findRequiredViewAsType(source, R.id.edt_coin_amount, "field 'edtCoinAmount'", EditText.class);
    target.edtCoinUsefulTime = Utils.findRequiredViewAsType(source, R.id.edt_coin_useful_time, "field 'edtCoinUsefulTime'", EditText.class);
    // The type toggle is both a field and a click target, so it goes through the untyped lookup
    // and castView. tvPin and tvBottomDes below are display-only and use the typed lookup
    // directly.
    view = Utils.findRequiredView(source, R.id.tv_change_candy_type, "field 'tvChangeCandyType' and method 'onTvChangeCandyType'");
    target.tvChangeCandyType = Utils.castView(view, R.id.tv_change_candy_type, "field 'tvChangeCandyType'", TextView.class);
    viewTvChangeCandyType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTvChangeCandyType();
      }
    });
    target.tvPin = Utils.findRequiredViewAsType(source, R.id.tv_tag2, "field 'tvPin'", TextView.class);
    target.tvBottomDes = Utils.findRequiredViewAsType(source, R.id.tv_bottom_des, "field 'tvBottomDes'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_confirm_put_candy, "field 'btnConfirmPutCandy' and method 'onBtnConfirmPutCandyClicked'");
    target.btnConfirmPutCandy = Utils.castView(view, R.id.btn_confirm_put_candy, "field 'btnConfirmPutCandy'", Button.class);
    viewBtnConfirmPutCandy = view;
    // The confirm tap runs the fragment's validation and wallet request. The debouncing base class
    // filters out a second tap that comes immediately after the first.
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
    // The days row is the sixth clickable view; its lookup message names the handler so that a
    // missing id is reported along with the method that needs it.
    view = Utils.findRequiredView(source, R.id.rl_coin_useful_time_content, "field 'rlCoinUsefulTimeContent' and method 'onRlCoinUsefulTimeContentClicked'");
    target.rlCoinUsefulTimeContent = Utils.castView(view, R.id.rl_coin_useful_time_content, "field 'rlCoinUsefulTimeContent'", RelativeLayout.class);
    viewRlCoinUsefulTimeContent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRlCoinUsefulTimeContentClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Taken into a local and cleared first, so every later step works on the fragment even though
    // this object no longer refers to it.
    PutCandyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCoinName = null;
    target.edtCoinNum = null;
    target.edtCoinAmount = null;
    target.edtCoinUsefulTime = null;
    target.tvChangeCandyType = null;
    target.tvPin = null;
    target.tvBottomDes = null;
    target.btnConfirmPutCandy = null;
    target.rlChooseCoinContent = null;
    target.rlCoinAmountContent = null;
    target.rlCoinNumContent = null;
    target.rlCoinUsefulTimeContent = null;

    // Each listener captures the fragment, so clearing it here before dropping the stored view
    // ends the view's hold on the fragment.
    viewTvChangeCandyType.setOnClickListener(null);
    viewTvChangeCandyType = null;
    viewBtnConfirmPutCandy.setOnClickListener(null);
    viewBtnConfirmPutCandy = null;
    viewRlChooseCoinContent.setOnClickListener(null);
    viewRlChooseCoinContent = null;
    viewRlCoinAmountContent.setOnClickListener(null);
    viewRlCoinAmountContent = null;
    viewRlCoinNumContent.setOnClickListener(null);
    viewRlCoinNumContent = null;
    viewRlCoinUsefulTimeContent.setOnClickListener(null);
    viewRlCoinUsefulTimeContent = null;
  }
}
