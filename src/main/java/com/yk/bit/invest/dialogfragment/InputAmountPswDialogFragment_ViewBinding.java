/*
 * Connects InputAmountPswDialogFragment to its inflated layout. The constructor finds each
 * required view by id, assigns it to the fragment's package-private fields and wires the password
 * field and confirm button to the fragment's click methods; unbind undoes all of it. The
 * constructor runs on the UI thread after inflation, and unbind may be called once.
 */
package com.yk.bit.invest.dialogfragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yk.bit.invest.view.PswEditText;
import com.yk.bit.walletcomponent.R;

public class InputAmountPswDialogFragment_ViewBinding implements Unbinder {
    /**
     * Fragment being bound; set to null by unbind, which is how a second unbind is detected.
     */
    private InputAmountPswDialogFragment target;

    /**
     * Clickable views are kept here so unbind can remove their listeners after the fragment's
     * fields are cleared.
     */
    private View inputPswEtView;
    private View confirmPswBtnView;

    @UiThread
    public InputAmountPswDialogFragment_ViewBinding(final InputAmountPswDialogFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type, and the
        // quoted text names the field in that error.
        target.nowInputAmountTv = Utils.findRequiredViewAsType(source, R.id.now_input_amount_tv, "field 'nowInputAmountTv'", TextView.class);
        target.nowOverplusAmountTv = Utils.findRequiredViewAsType(source, R.id.now_overplus_amount_tv, "field 'nowOverplusAmountTv'", TextView.class);
        target.tvTagTitle = Utils.findRequiredViewAsType(source, R.id.tag_tv1, "field 'tvTagTitle'", TextView.class);
        target.llOverplusAmountContent = Utils.findRequiredViewAsType(source, R.id.ll_overplus_amount_content, "field 'llOverplusAmountContent'", LinearLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.input_psw_et, "field 'inputPswEt' and method 'onInputPswEtClicked'");
        target.inputPswEt = Utils.castView(view, R.id.input_psw_et, "field 'inputPswEt'", PswEditText.class);
        inputPswEtView = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap calls the
        // handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onInputPswEtClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.confirm_psw_btn, "field 'confirmPswBtn' and method 'onConfirmPswBtnClicked'");
        target.confirmPswBtn = Utils.castView(view, R.id.confirm_psw_btn, "field 'confirmPswBtn'", Button.class);
        confirmPswBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onConfirmPswBtnClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        InputAmountPswDialogFragment target = this.target;
        // A second unbind throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.nowInputAmountTv = null;
        target.nowOverplusAmountTv = null;
        target.tvTagTitle = null;
        target.llOverplusAmountContent = null;
        target.inputPswEt = null;
        target.confirmPswBtn = null;

        // Listeners are removed so the views no longer call into the fragment after unbinding.
        inputPswEtView.setOnClickListener(null);
        inputPswEtView = null;
        confirmPswBtnView.setOnClickListener(null);
        confirmPswBtnView = null;
    }
}
