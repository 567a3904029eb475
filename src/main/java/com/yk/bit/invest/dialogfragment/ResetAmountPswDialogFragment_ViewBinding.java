/*
 * Binds the five views of the password-reset dialog to the fragment's fields and sends each view's
 * clicks to the matching handler. It keeps its own reference to every view so unbind can detach
 * the listeners. Binding needs the inflated layout, because every lookup is required. unbind may
 * run once, and afterwards the fragment's view fields are null.
 */
package com.yk.bit.invest.dialogfragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yk.bit.invest.view.PswEditText;
import com.yk.bit.walletcomponent.R;

public class ResetAmountPswDialogFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which treats null as a sign that it has already
     * run.
     */
    private ResetAmountPswDialogFragment target;

    private View phoneNumEdtView;
    private View sendVerificationCodeTvView;
    private View verificationCodeEdtView;
    private View inputPswEtView;
    private View confirmNewPswBtnView;

    @UiThread
    public ResetAmountPswDialogFragment_ViewBinding(final ResetAmountPswDialogFragment target, View source) {
        this.target = target;

        View view;
        // Throws an exception naming phoneNumEdt and onPhoneNumEdtClicked when the id is not found
        // in source.
        view = Utils.findRequiredView(source, R.id.phone_num_edt, "field 'phoneNumEdt' and method 'onPhoneNumEdtClicked'");
        target.phoneNumEdt = Utils.castView(view, R.id.phone_num_edt, "field 'phoneNumEdt'", EditText.class);
        phoneNumEdtView = view;
        // Clicks on the phone field reach an empty handler, but setting a listener still makes the
        // view clickable and subject to the shared debounce.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPhoneNumEdtClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.send_verification_code_tv, "field 'sendVerificationCodeTv' and method 'onSendVerificationCodeTvClicked'");
        target.sendVerificationCodeTv = Utils.castView(view, R.id.send_verification_code_tv, "field 'sendVerificationCodeTv'", TextView.class);
        sendVerificationCodeTvView = view;
        // Clicks here start the verification request, and the debounce drops a second tap that
        // arrives before the first click's handling returns to the main loop.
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
        // Cast to PswEditText; castView fails with a message naming inputPswEt if the view has
        // another type.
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
        // Confirm clicks lead to resetPassword, which checks the password length before sending
        // anything.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onConfirmNewPswBtnClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ResetAmountPswDialogFragment target = this.target;
        // Guards against a second unbind, which would otherwise dereference view fields that are
        // already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fragment's fields are cleared first, then each stored view loses its listener, so no
        // later click reaches the fragment.
        target.phoneNumEdt = null;
        target.sendVerificationCodeTv = null;
        target.verificationCodeEdt = null;
        target.inputPswEt = null;
        target.confirmNewPswBtn = null;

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
