/*
 * Connects InvestmentOtherAmountDialogFragment to its inflated layout. The constructor looks up
 * the amount field, the fixed-amount link and the confirm button, stores each in the fragment's
 * field, and routes its clicks to the matching handler. unbind reverses all of this and may run
 * only once per binding.
 */
package video.perfection.com.minemodule.investment.dialogfragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import video.perfection.com.minemodule.R;

public class InvestmentOtherAmountDialogFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and a null value marks the binding as already released.
   */
  private InvestmentOtherAmountDialogFragment target;

  /**
   * The views are kept apart from the fragment fields so that unbind can still remove their
   * listeners after those fields are nulled.
   */
  private View otherAmountEtView;

  private View toFixAmountTvView;

  private View confirmAmountBtnView;

  @UiThread
  public InvestmentOtherAmountDialogFragment_ViewBinding(
      final InvestmentOtherAmountDialogFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks this id, and castView then requires the view to be an EditText.
    view = Utils.findRequiredView(source, R.id.other_amount_et, "field 'otherAmountEt' and method 'onOtherAmountEtClicked'");
    target.otherAmountEt = Utils.castView(view, R.id.other_amount_et, "field 'otherAmountEt'", EditText.class);
    otherAmountEtView = view;
    // The debouncing listener filters rapid repeat clicks before forwarding to the fragment's
    // handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOtherAmountEtClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.to_fix_amount_tv, "field 'toFixAmountTv' and method 'onToFixAmountTvClicked'");
    target.toFixAmountTv = Utils.castView(view, R.id.to_fix_amount_tv, "field 'toFixAmountTv'", TextView.class);
    toFixAmountTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onToFixAmountTvClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm_amount_btn, "field 'confirmAmountBtn' and method 'onConfirmAmountBtnClicked'");
    target.confirmAmountBtn = Utils.castView(view, R.id.confirm_amount_btn, "field 'confirmAmountBtn'", Button.class);
    confirmAmountBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConfirmAmountBtnClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InvestmentOtherAmountDialogFragment target = this.target;
    // A second unbind fails here instead of reaching the views that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.otherAmountEt = null;
    target.toFixAmountTv = null;
    target.confirmAmountBtn = null;

    // Removing the listeners drops the views' references to the anonymous listeners, which hold
    // the fragment.
    otherAmountEtView.setOnClickListener(null);
    otherAmountEtView = null;
    toFixAmountTvView.setOnClickListener(null);
    toFixAmountTvView = null;
    confirmAmountBtnView.setOnClickListener(null);
    confirmAmountBtnView = null;
  }
}
