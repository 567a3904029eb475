/*
 * Binds the fixed-amount dialog's six buttons, its two amount labels and its rule link to the
 * fragment's fields. Clicks on the six buttons and the rule link are routed to the matching
 * handler methods. The constructor looks up each required view, casts it and attaches a debouncing
 * click listener. unbind may run only once, and it nulls the fragment's fields, then detaches and
 * drops each stored listener view.
 */
package video.perfection.com.minemodule.investment.dialogfragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import video.perfection.com.minemodule.R;
import video.perfection.com.minemodule.investment.view.LeftDrawableButton;
import video.perfection.com.minemodule.investment.view.LeftDrawableTextView;

public class InvestmentFixedAmountDialogFragment_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind. A null value marks the bindings as already released.
     */
    private InvestmentFixedAmountDialogFragment target;

    /**
     * One stored view per clickable binding (six buttons and the rule text), kept only so unbind
     * can remove their listeners. The two display-only labels need no entry here.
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
        // Every lookup is required, so a layout without any of these ids, or with a view of
        // another type, fails here, naming the field and the method.
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.left_drawable_btn1, "field 'leftDrawableBtn1' and method 'onLeftDrawableBtn1Clicked'");
        target.leftDrawableBtn1 = Utils.castView(view, R.id.left_drawable_btn1, "field 'leftDrawableBtn1'", LeftDrawableButton.class);
        leftDrawableBtn1View = view;
        // Each handler is wrapped in ButterKnife's debouncing listener. Rapid repeat taps on an
        // amount button therefore do not run investFixedAmount and open the next dialog twice.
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
        view = Utils.findRequiredView(source, R.id.left_drawable_btn6, "field 'leftDrawableBtn6' and method 'onLeftDrawableBtn6Clicked'");
        target.leftDrawableBtn6 = Utils.castView(view, R.id.left_drawable_btn6, "field 'leftDrawableBtn6'", LeftDrawableButton.class);
        leftDrawableBtn6View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLeftDrawableBtn6Clicked();
            }
        });
        // The two amount labels are only looked up and cast, because they have no click handler.
        target.leftDrawableNowAmountTv = Utils.findRequiredViewAsType(source, R.id.left_drawable_now_amount_tv, "field 'leftDrawableNowAmountTv'", LeftDrawableTextView.class);
        target.totalAmountTv = Utils.findRequiredViewAsType(source, R.id.total_amount_tv, "field 'totalAmountTv'", TextView.class);
        // The rule text is both a bound field and a click target, so it follows the same pattern
        // as the buttons.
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

    /**
     * Releases the bindings so the fragment no longer holds views after its view is gone. Calling
     * it a second time throws.
     */
    @Override
    @CallSuper
    public void unbind() {
        InvestmentFixedAmountDialogFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fragment's fields are nulled first. Any later use of them, such as a late result
        // from the default-amount request, would then see null.
        target.leftDrawableBtn1 = null;
        target.leftDrawableBtn4 = null;
        target.leftDrawableBtn2 = null;
        target.leftDrawableBtn5 = null;
        target.leftDrawableBtn3 = null;
        target.leftDrawableBtn6 = null;
        target.leftDrawableNowAmountTv = null;
        target.totalAmountTv = null;
        target.knowRuleTv = null;

        // Detaching each listener breaks the link from the view back to the fragment, and the
        // stored reference is then dropped.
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
