/*
 * Connects the three views of the custom-amount dialog to the fragment's fields and routes their
 * clicks to its handlers; unbind undoes both. The constructor needs the inflated layout, because
 * every lookup is required. unbind may run only once per instance.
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

import com.yk.bit.walletcomponent.R;

public class InvestmentOtherAmountDialogFragment_ViewBinding implements Unbinder {
    /**
     * Cleared in unbind, where a null value marks the bindings as already removed.
     */
    private InvestmentOtherAmountDialogFragment target;

    /**
     * Each view is kept here so unbind can remove its listener after the fragment's fields are set
     * to null.
     */
    private View otherAmountEtView;
    private View toFixAmountTvView;
    private View confirmAmountBtnView;

    @UiThread
    public InvestmentOtherAmountDialogFragment_ViewBinding(final InvestmentOtherAmountDialogFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from source, and this text names the field
        // and method in the error message.
        view = Utils.findRequiredView(source, R.id.other_amount_et, "field 'otherAmountEt' and method 'onOtherAmountEtClicked'");
        target.otherAmountEt = Utils.castView(view, R.id.other_amount_et, "field 'otherAmountEt'", EditText.class);
        otherAmountEtView = view;
        // DebouncingOnClickListener drops further clicks until the main thread re-enables it after
        // the current one, so a quick double tap does not submit twice.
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
        // A second call fails here instead of dereferencing view fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.otherAmountEt = null;
        target.toFixAmountTv = null;
        target.confirmAmountBtn = null;

        // Removing the listeners means the views no longer call into the fragment after unbinding.
        otherAmountEtView.setOnClickListener(null);
        otherAmountEtView = null;
        toFixAmountTvView.setOnClickListener(null);
        toFixAmountTvView = null;
        confirmAmountBtnView.setOnClickListener(null);
        confirmAmountBtnView = null;
    }
}
