/*
 * Connects InvestmentFixedAmountDialogFragment to its inflated layout. The constructor finds the
 * six amount buttons, the rules link and the two amount labels by id and assigns them to the
 * fragment's package-private fields. It also gives each of the seven clickable views a debounced
 * listener that calls the matching click method on the fragment. unbind clears those fields,
 * removes the listeners and drops the fragment reference, and it can be called once per binding.
 * The constructor runs on the UI thread once the layout exists, and after unbind the fragment's
 * view fields are null.
 */
package com.yk.bit.invest.dialogfragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yk.bit.invest.view.LeftDrawableButton;
import com.yk.bit.invest.view.LeftDrawableTextView;
import com.yk.bit.walletcomponent.R;

public class InvestmentFixedAmountDialogFragment_ViewBinding implements Unbinder {
    /**
     * The bound fragment; null after unbind, which makes a second unbind throw.
     */
    private InvestmentFixedAmountDialogFragment target;

    /**
     * One reference per clickable view so unbind can detach its listener; the two labels need none
     * because they have no listener.
     */
    private View leftDrawableBtn1View;
    private View leftDrawableBtn4View;
    private View leftDrawableBtn2View;
    private View leftDrawableBtn5View;
    private View leftDrawableBtn3View;
    private View leftDrawableBtn6View;
    private View knowRuleTvView;

    @UiThread
    public InvestmentFixedAmountDialogFragment_ViewBinding(final InvestmentFixedAmountDialogFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from the layout, with the quoted text naming
        // the field and method in the message; castView then checks the type.
        view = Utils.findRequiredView(source, R.id.left_drawable_btn1, "field 'leftDrawableBtn1' and method 'onLeftDrawableBtn1Clicked'");
        target.leftDrawableBtn1 = Utils.castView(view, R.id.left_drawable_btn1, "field 'leftDrawableBtn1'", LeftDrawableButton.class);
        leftDrawableBtn1View = view;
        // Button 1 forwards to onLeftDrawableBtn1Clicked, which invests amountList index 0. The
        // other preset buttons follow the same pattern with their own indices.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLeftDrawableBtn1Clicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.left_drawable_btn4, "field 'leftDrawableBtn4' and method 'onLeftDrawableBtn4Clicked'");
        target.leftDrawableBtn4 = Utils.castView(view, R.id.left_drawable_btn4, "field 'leftDrawableBtn4'", LeftDrawableButton.class);
        leftDrawableBtn4View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLeftDrawableBtn4Clicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.left_drawable_btn2, "field 'leftDrawableBtn2' and method 'onLeftDrawableBtn2Clicked'");
        target.leftDrawableBtn2 = Utils.castView(view, R.id.left_drawable_btn2, "field 'leftDrawableBtn2'", LeftDrawableButton.class);
        leftDrawableBtn2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLeftDrawableBtn2Clicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.left_drawable_btn5, "field 'leftDrawableBtn5' and method 'onLeftDrawableBtn5Clicked'");
        target.leftDrawableBtn5 = Utils.castView(view, R.id.left_drawable_btn5, "field 'leftDrawableBtn5'", LeftDrawableButton.class);
        leftDrawableBtn5View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLeftDrawableBtn5Clicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.left_drawable_btn3, "field 'leftDrawableBtn3' and method 'onLeftDrawableBtn3Clicked'");
        target.leftDrawableBtn3 = Utils.castView(view, R.id.left_drawable_btn3, "field 'leftDrawableBtn3'", LeftDrawableButton.class);
        leftDrawableBtn3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLeftDrawableBtn3Clicked();
            }
        });
        // Button 6 is bound the same way, but its handler opens the custom-amount dialog instead
        // of reading amountList.
        view = Utils.findRequiredView(source, R.id.left_drawable_btn6, "field 'leftDrawableBtn6' and method 'onLeftDrawableBtn6Clicked'");
        target.leftDrawableBtn6 = Utils.castView(view, R.id.left_drawable_btn6, "field 'leftDrawableBtn6'", LeftDrawableButton.class);
        leftDrawableBtn6View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLeftDrawableBtn6Clicked();
            }
        });
        // These two labels are display only, so they are looked up without a listener and no
        // reference is kept for unbind.
        target.leftDrawableNowAmountTv = Utils.findRequiredViewAsType(source, R.id.left_drawable_now_amount_tv, "field 'leftDrawableNowAmountTv'", LeftDrawableTextView.class);
        target.totalAmountTv = Utils.findRequiredViewAsType(source, R.id.total_amount_tv, "field 'totalAmountTv'", TextView.class);
        // The rules link is clickable and forwards to onKnowRuleTvClicked, which opens the help
        // page.
        view = Utils.findRequiredView(source, R.id.know_rule_tv, "field 'knowRuleTv' and method 'onKnowRuleTvClicked'");
        target.knowRuleTv = Utils.castView(view, R.id.know_rule_tv, "field 'knowRuleTv'", TextView.class);
        knowRuleTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onKnowRuleTvClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        InvestmentFixedAmountDialogFragment target = this.target;
        // Calling unbind twice throws IllegalStateException instead of reaching the cleared view
        // references below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Fields are nulled so the fragment no longer holds the views after teardown.
        target.leftDrawableBtn1 = null;
        target.leftDrawableBtn4 = null;
        target.leftDrawableBtn2 = null;
        target.leftDrawableBtn5 = null;
        target.leftDrawableBtn3 = null;
        target.leftDrawableBtn6 = null;
        target.leftDrawableNowAmountTv = null;
        target.totalAmountTv = null;
        target.knowRuleTv = null;

        // Each listener is removed before its reference is dropped, so the views stop calling into
        // the fragment.
        leftDrawableBtn1View.setOnClickListener(null);
        leftDrawableBtn1View = null;
        leftDrawableBtn4View.setOnClickListener(null);
        leftDrawableBtn4View = null;
        leftDrawableBtn2View.setOnClickListener(null);
        leftDrawableBtn2View = null;
        leftDrawableBtn5View.setOnClickListener(null);
        leftDrawableBtn5View = null;
        leftDrawableBtn3View.setOnClickListener(null);
        leftDrawableBtn3View = null;
        leftDrawableBtn6View.setOnClickListener(null);
        leftDrawableBtn6View = null;
        knowRuleTvView.setOnClickListener(null);
        knowRuleTvView = null;
    }
}
