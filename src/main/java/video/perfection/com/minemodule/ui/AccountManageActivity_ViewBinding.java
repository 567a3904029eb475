/*
 * Wires AccountManageActivity's views by looking up the navigation bar and four label TextViews in
 * the source view and storing them into the activity's fields. It also attaches debounced click
 * listeners to the four row layouts, and each listener calls the matching bindOrUnbind handler.
 * The row views are kept so that unbind can detach their listeners and null the activity's fields,
 * after which this binding cannot be used again.
 */
package video.perfection.com.minemodule.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import lab.com.commonview.SimpleCommNavUi;

import video.perfection.com.minemodule.R;

public class AccountManageActivity_ViewBinding implements Unbinder {
    private AccountManageActivity target;

    private View phoneBindView;
    private View wechatBindView;
    private View qqBindView;
    private View sinaBindView;

    @UiThread
    public AccountManageActivity_ViewBinding(AccountManageActivity target) {
        // This form searches the activity's window decor view, so setContentView must already have
        // run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AccountManageActivity_ViewBinding(final AccountManageActivity target, View source) {
        this.target = target;

        View view;
        // The description string names the field in the error the lookup raises when the view is
        // missing or has the wrong type.
        target.mCommonNavUi = Utils.findRequiredViewAsType(source, R.id.common_nav_ui, "field 'mCommonNavUi'", SimpleCommNavUi.class);
        target.accountManagePhoneBindTip = Utils.findRequiredViewAsType(source, R.id.account_manage_phone_bind_tip, "field 'accountManagePhoneBindTip'", TextView.class);
        target.accountManageWechatBindTip = Utils.findRequiredViewAsType(source, R.id.account_manage_wechat_bind_tip, "field 'accountManageWechatBindTip'", TextView.class);
        target.accountManageQqBindTip = Utils.findRequiredViewAsType(source, R.id.account_manage_qq_bind_tip, "field 'accountManageQqBindTip'", TextView.class);
        target.accountManageSinaBindTip = Utils.findRequiredViewAsType(source, R.id.account_manage_sina_bind_tip, "field 'accountManageSinaBindTip'", TextView.class);
        view = Utils.findRequiredView(source, R.id.account_manage_phone_bind_ly, "method 'bindOrUnbindPhone'");
        phoneBindView = view;
        // The debouncing listener suppresses rapid repeated clicks, so a double tap does not open
        // two dialogs or two flows.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.bindOrUnbindPhone();
            }
        });
        view = Utils.findRequiredView(source, R.id.account_manage_wechat_bind_ly, "method 'bindOrUnbindWechat'");
        wechatBindView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.bindOrUnbindWechat();
            }
        });
        view = Utils.findRequiredView(source, R.id.account_manage_qq_bind_ly, "method 'bindOrUnbindQQ'");
        qqBindView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.bindOrUnbindQQ();
            }
        });
        view = Utils.findRequiredView(source, R.id.account_manage_sina_bind_ly, "method 'bindOrUnbindSina'");
        sinaBindView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.bindOrUnbindSina();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AccountManageActivity target = this.target;
        // target is cleared first, so a second unbind call fails here instead of touching nulled
        // views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCommonNavUi = null;
        target.accountManagePhoneBindTip = null;
        target.accountManageWechatBindTip = null;
        target.accountManageQqBindTip = null;
        target.accountManageSinaBindTip = null;

        // Removing the listeners drops the references the anonymous listeners hold to the
        // activity.
        phoneBindView.setOnClickListener(null);
        phoneBindView = null;
        wechatBindView.setOnClickListener(null);
        wechatBindView = null;
        qqBindView.setOnClickListener(null);
        qqBindView = null;
        sinaBindView.setOnClickListener(null);
        sinaBindView = null;
    }
}
