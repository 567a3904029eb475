/*
 * Binds the password dialog's views to the fragment's fields and routes clicks on the password
 * field and the confirm button to its handler methods. unbind undoes each binding and may run only
 * once.
 */
package video.perfection.com.minemodule.investment.dialogfragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import video.perfection.com.minemodule.R;
import video.perfection.com.minemodule.investment.view.PswEditText;

public class InputAmountPswDialogFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    private InputAmountPswDialogFragment target;

    /**
     * The clickable views are held separately so unbind can detach their listeners after the
     * fragment's own fields are nulled.
     */
    private View inputPswEtView;
    private View confirmPswBtnView;

    @UiThread
    public InputAmountPswDialogFragment_ViewBinding(final InputAmountPswDialogFragment target, View source) {
        this.target = target;

        target.nowInputAmountTv = Utils.findRequiredViewAsType(source, R.id.now_input_amount_tv, "field 'nowInputAmountTv'", TextView.class);
        target.nowOverplusAmountTv = Utils.findRequiredViewAsType(source, R.id.now_overplus_amount_tv, "field 'nowOverplusAmountTv'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.input_psw_et, "field 'inputPswEt' and method 'onInputPswEtClicked'");
        target.inputPswEt = Utils.castView(view, R.id.input_psw_et, "field 'inputPswEt'", PswEditText.class);
        inputPswEtView = view;
        // ButterKnife's debouncing listener suppresses rapid repeat clicks, which keeps a double
        // tap on confirm from submitting twice.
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
        // A second unbind call throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.nowInputAmountTv = null;
        target.nowOverplusAmountTv = null;
        target.inputPswEt = null;
        target.confirmPswBtn = null;

        inputPswEtView.setOnClickListener(null);
        inputPswEtView = null;
        confirmPswBtnView.setOnClickListener(null);
        confirmPswBtnView = null;
    }
}
