/*
 * Binds ResetAmountPswDialogFragment to its layout. The constructor looks up the phone field, the
 * send-code link, the code field, the password field and the confirm button by id. It assigns each
 * to the fragment field of the same role and routes its clicks through a debounced listener to the
 * matching handler. unbind clears the fragment fields and the listeners, and it throws on a second
 * call.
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
import video.perfection.com.minemodule.investment.view.PswEditText;

public class ResetAmountPswDialogFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind.
   */
  private ResetAmountPswDialogFragment target;

  /**
   * Each of these fields keeps a looked-up view so unbind can detach its listener after the
   * fragment's own fields are nulled.
   */
  private View phoneNumEdtView;

  private View sendVerificationCodeTvView;

  private View verificationCodeEdtView;

  private View inputPswEtView;

  private View confirmNewPswBtnView;

  @UiThread
  public ResetAmountPswDialogFragment_ViewBinding(final ResetAmountPswDialogFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and its description names the field and the
    // handler involved.
    view = Utils.findRequiredView(source, R.id.phone_num_edt, "field 'phoneNumEdt' and method 'onPhoneNumEdtClicked'");
    target.phoneNumEdt = Utils.castView(view, R.id.phone_num_edt, "field 'phoneNumEdt'", EditText.class);
    phoneNumEdtView = view;
    // The debounced listener forwards to the fragment. That handler does nothing, but the listener
    // is still set.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPhoneNumEdtClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.send_verification_code_tv, "field 'sendVerificationCodeTv' and method 'onSendVerificationCodeTvClicked'");
    target.sendVerificationCodeTv = Utils.castView(view, R.id.send_verification_code_tv, "field 'sendVerificationCodeTv'", TextView.class);
    sendVerificationCodeTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSendVerificationCodeTvClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.verification_code_edt, "field 'verificationCodeEdt' and method 'onVerificationCodeEdtClicked'");
    target.verificationCodeEdt = Utils.castView(view, R.id.verification_code_edt, "field 'verificationCodeEdt'", EditText.class);
    verificationCodeEdtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onVerificationCodeEdtClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.input_psw_et, "field 'inputPswEt' and method 'onInputPswEtClicked'");
    // Cast to the module's PswEditText, so a layout that uses another view class for this id fails
    // here.
    target.inputPswEt = Utils.castView(view, R.id.input_psw_et, "field 'inputPswEt'", PswEditText.class);
    inputPswEtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onInputPswEtClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm_new_psw_btn, "field 'confirmNewPswBtn' and method 'onConfirmNewPswBtnClicked'");
    target.confirmNewPswBtn = Utils.castView(view, R.id.confirm_new_psw_btn, "field 'confirmNewPswBtn'", Button.class);
    confirmNewPswBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Reaches resetPassword through onConfirmNewPswBtnClicked, which reads the code and
        // password fields bound above.
        target.onConfirmNewPswBtnClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ResetAmountPswDialogFragment target = this.target;
    // Calling unbind twice throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneNumEdt = null;
    target.sendVerificationCodeTv = null;
    target.verificationCodeEdt = null;
    target.inputPswEt = null;
    target.confirmNewPswBtn = null;

    // Detaching the listeners means clicks after unbind no longer reach a fragment whose view
    // fields are null.
    phoneNumEdtView.setOnClickListener(null);
    phoneNumEdtView = null;
    sendVerificationCodeTvView.setOnClickListener(null);
    sendVerificationCodeTvView = null;
    verificationCodeEdtView.setOnClickListener(null);
    verificationCodeEdtView = null;
    inputPswEtView.setOnClickListener(null);
    inputPswEtView = null;
    confirmNewPswBtnView.setOnClickListener(null);
    confirmNewPswBtnView = null;
  }
}
