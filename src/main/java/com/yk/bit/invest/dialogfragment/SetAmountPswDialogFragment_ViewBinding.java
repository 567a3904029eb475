/*
 * Binds the set-password dialog's password field and confirm button, routing their clicks through
 * debounced listeners to the fragment's handlers. unbind reverses both and may be called only
 * once.
 */
package com.yk.bit.invest.dialogfragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yk.bit.invest.view.PswEditText;
import com.yk.bit.walletcomponent.R;

public class SetAmountPswDialogFragment_ViewBinding implements Unbinder {
    private SetAmountPswDialogFragment target;

    private View setPswEtView;
    private View btnConfirmView;

    @UiThread
    public SetAmountPswDialogFragment_ViewBinding(final SetAmountPswDialogFragment target, View source) {
        this.target = target;

        View view;
        // Fails at once if the id is missing from source, naming setPswEt and onSetPswEtClicked in
        // the error message.
        view = Utils.findRequiredView(source, R.id.set_psw_et, "field 'setPswEt' and method 'onSetPswEtClicked'");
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
        // Confirm clicks go to onBtnConfirmClicked, where the password is trimmed and its length
        // checked before any request is made.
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
        // A second call throws, because the view fields below are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.setPswEt = null;
        target.btnConfirm = null;

        // Detaching the listeners after clearing the fragment's fields leaves no path from the
        // views back to the fragment.
        setPswEtView.setOnClickListener(null);
        setPswEtView = null;
        btnConfirmView.setOnClickListener(null);
        btnConfirmView = null;
    }
}
