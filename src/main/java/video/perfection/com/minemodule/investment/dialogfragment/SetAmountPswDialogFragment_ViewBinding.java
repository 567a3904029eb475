/*
 * Binds SetAmountPswDialogFragment's password field and confirm button to its fields and routes
 * their clicks, debounced, to onSetPswEtClicked and onBtnConfirmClicked. unbind undoes both steps
 * and throws if it runs twice.
 */
package video.perfection.com.minemodule.investment.dialogfragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import video.perfection.com.minemodule.R;
import video.perfection.com.minemodule.investment.view.PswEditText;

public class SetAmountPswDialogFragment_ViewBinding implements Unbinder {
  private SetAmountPswDialogFragment target;

  private View setPswEtView;

  private View btnConfirmView;

  @UiThread
  public SetAmountPswDialogFragment_ViewBinding(final SetAmountPswDialogFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.set_psw_et, "field 'setPswEt' and method 'onSetPswEtClicked'");
    // Fails if the view with this id is not a PswEditText, which is the type setPassword reads
    // from.
    target.setPswEt = Utils.castView(view, R.id.set_psw_et, "field 'setPswEt'", PswEditText.class);
    setPswEtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSetPswEtClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onBtnConfirmClicked'");
    target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    btnConfirmView = view;
    // Confirm clicks reach setPassword through onBtnConfirmClicked, and the debouncing listener
    // filters repeat taps in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnConfirmClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SetAmountPswDialogFragment target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.setPswEt = null;
    target.btnConfirm = null;

    // Listeners are removed after the fields are nulled, so the views keep no path back to the
    // fragment.
    setPswEtView.setOnClickListener(null);
    setPswEtView = null;
    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
  }
}
