/*
 * Shows which sign-in methods are linked to the logged-in account (a phone number and three
 * third-party accounts) and sends taps on each row to bind, unbind or change-phone flows in
 * LoginManager. initData reads the user from UserSession and closes the screen when there is none.
 * Otherwise refreshBindingTips fills the four labels from currentUser and the session's binding
 * wrapper. The @Subscribe handler re-runs that refresh when a BaseEvent arrives on the main
 * thread. The bindingWrap field cached by each refresh decides whether a row's tap binds or
 * unbinds, and activity results are handed on to ActivityResultDispatcher.
 */
package video.perfection.com.minemodule.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import lab.com.commonview.SimpleCommNavUi;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import video.system.StatusBarUtil;
import video.perfection.com.commonbusiness.base.SwipeActivity;
import video.perfection.com.commonbusiness.event.BaseEvent;
import video.perfection.com.commonbusiness.stat.Analytics;
import video.perfection.com.commonbusiness.model.AccountBindingWrap;
import video.perfection.com.commonbusiness.model.User;
import video.perfection.com.commonbusiness.ui.ConfirmDialog;
import video.perfection.com.commonbusiness.user.LoginManager;
import video.perfection.com.commonbusiness.user.UserSession;
import video.perfection.com.minemodule.R;
import video.perfection.com.minemodule.ActivityResultDispatcher;

public class AccountManageActivity extends SwipeActivity implements SimpleCommNavUi.OnBackPressedListener {

    private static final String TAG = "AccountManageActivity";
    @BindView(R.id.message)
    SimpleCommNavUi mCommonNavUi;
    @BindView(R.id.hwpush_selfshowmsg_layout)
    TextView accountManagePhoneBindTip;
    @BindView(R.id.hwpush_bt_delete_img)
    TextView accountManageSinaBindTip;
    @BindView(R.id.hwpush_selfshowmsg_content)
    TextView accountManageWechatBindTip;
    @BindView(R.id.hwpush_bottom_bar)
    TextView accountManageQqBindTip;

    /**
     * Taken from the session once in initData; refreshBindingTips reads the phone from this cached
     * object rather than from the session again.
     */
    User currentUser;
    /**
     * Re-read from the session on every refresh. When it is null, every third-party row shows the
     * not-bound text and its tap takes the bind path.
     */
    AccountBindingWrap bindingWrap;

    /**
     * 绑定账号回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountChangedEvent(BaseEvent event) {
        // Any BaseEvent relabels all four rows; the event's content is not inspected.
        refreshBindingTips();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_account_manage_activity);
        // Binding must come before initData because refreshBindingTips writes to the bound
        // TextViews.
        ButterKnife.bind(this);
        initData();
    }

    protected void initData() {
        if (mCommonNavUi != null) {
            mCommonNavUi.setTitle(R.string.mine_setting_account_manage);
            mCommonNavUi.setOnBackPressedLiatener(this);
        }
        StatusBarUtil.setLightStatusBar(this, true);
        // Without user info there is nothing to show, so the screen closes before any label is
        // touched, and the return leaves currentUser null.
        if (UserSession.getInstance().getUserInfo() == null
                || UserSession.getInstance().getUserInfo().getUser() == null) {
            finish();
            return;
        }
        currentUser = UserSession.getInstance().getUserInfo().getUser();
        refreshBindingTips();
    }

    private void refreshBindingTips() {
        bindingWrap = UserSession.getInstance().getUserInfo().getAccountBindingWrap();
        // Each label shows the bound value or the shared not-bound string: the phone number
        // itself, or the nickname of the matching bind bean when both the wrapper and the bean are
        // non-null. A bean with an empty nickname gives an empty label here, yet the row handlers
        // treat that row as unbound.
        accountManagePhoneBindTip.setText(!TextUtils.isEmpty(currentUser.getPhone()) ? currentUser.getPhone() : getString(R.string.account_manage_not_binded_tip));
        accountManageWechatBindTip.setText(bindingWrap != null && bindingWrap.getWxBindBean() != null ? (bindingWrap.getWxBindBean()).getNickName() : getString(R.string.account_manage_not_binded_tip));
        accountManageQqBindTip.setText(bindingWrap != null && bindingWrap.getQqBindBean() != null ? (bindingWrap.getQqBindBean()).getNickName() : getString(R.string.account_manage_not_binded_tip));
        accountManageSinaBindTip.setText(bindingWrap != null && bindingWrap.getSinaBindBean() != null ? (bindingWrap.getSinaBindBean()).getNickName() : getString(R.string.account_manage_not_binded_tip));
    }

    /**
     * 手机号
     */
    @OnClick(R.id.account_manage_phone_bind_ly)
    public void bindOrUnbindPhone() {
        // When a phone is bound, a three-button dialog offers cancel, unbind and change; when none
        // is bound, the bind-account flow starts directly.
        if (currentUser != null) {
            if (!TextUtils.isEmpty(currentUser.getPhone())) {
                ConfirmDialog.showThreeButtonDialog(this,
                        null,
                        getString(R.string.account_manage_has_binded_phone_tip, currentUser.getPhone()),
                        getString(R.string.common_dialog_cancel),
                        getString(R.string.account_manage_unbind_tip),
                        getString(R.string.account_manage_changed_phone_tip),
                        null,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Unbinding the phone is launched only when at least one
                                // third-party bean exists, so the account keeps another sign-in
                                // method; otherwise a notice asks the user to bind another account
                                // before unbinding.
                                if (bindingWrap != null
                                        && (bindingWrap.getWxBindBean() != null
                                        || bindingWrap.getQqBindBean() != null
                                        || bindingWrap.getSinaBindBean() != null)) {
                                    LoginManager.getInstance().launchUnbindPhone(AccountManageActivity.this);
                                } else {
                                    ConfirmDialog.show(AccountManageActivity.this,
                                            "解绑失败！请绑定新的账号后再尝试解绑原账号",
                                            getString(R.string.common_dialog_confirm),
                                            "",
                                            null,
                                            null
                                    );
                                }

                            }
                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The change button starts the change-phone flow and records an
                                // analytics event.
                                startChangePhone();
                                Analytics.onEvent("tel_binding_account");
                            }
                        },
                        null,
                        null,
                        true
                );
            } else {
                LoginManager.getInstance().bindAccount(this, null);
            }

        }


    }

    /**
     * 微信账号
     */
    @OnClick(R.id.account_manage_wechat_bind_ly)
    public void bindOrUnbindWechat() {
        // The row counts as bound only when its bean has a non-empty nickname. Each third-party
        // row passes its own platform string to both paths: "1" here, "2" for QQ and "3" for Sina.
        if (bindingWrap != null && bindingWrap.getWxBindBean() != null && !TextUtils.isEmpty(bindingWrap.getWxBindBean().getNickName())) {
            unbindThirdParty("1");
        } else {
            bindThirdParty("1");
        }
    }

    /**
     * QQ 账号
     */
    @OnClick(R.id.account_manage_qq_bind_ly)
    public void bindOrUnbindQQ() {
        if (bindingWrap != null && bindingWrap.getQqBindBean() != null && !TextUtils.isEmpty(bindingWrap.getQqBindBean().getNickName())) {
            unbindThirdParty("2");
        } else {
            bindThirdParty("2");
        }
    }

    /**
     * 新浪 账号
     */
    @OnClick(R.id.account_manage_sina_bind_ly)
    public void bindOrUnbindSina() {
        if (bindingWrap != null && bindingWrap.getSinaBindBean() != null && !TextUtils.isEmpty(bindingWrap.getSinaBindBean().getNickName())) {
            unbindThirdParty("3");
        } else {
            bindThirdParty("3");
        }
    }

    private void startChangePhone() {
        LoginManager.getInstance().launchChangePhone(this);
    }

    private void bindThirdParty(String platform) {
        LoginManager.getInstance().bindThirdParty(this, platform);
    }

    private void unbindThirdParty(String platform) {
        // Third-party unbinding requires a bound phone. With one, a caution dialog confirms before
        // launchUnbindThirdParty runs. Without one, the dialog's positive button calls
        // bindOrUnbindPhone, which finds the phone empty and goes to bindAccount.
        if (currentUser != null && !TextUtils.isEmpty(currentUser.getPhone())) {
            ConfirmDialog.show(this,
                    "为保证账号安全，请谨慎确认你的操作",
                    getString(R.string.account_manage_unbind_tip),
                    getString(R.string.common_dialog_cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            LoginManager.getInstance().launchUnbindThirdParty(AccountManageActivity.this, platform);
                        }
                    },
                    null);
        } else {
            ConfirmDialog.show(this,
                    "无法解除绑定，账号解绑必须绑定手机",
                    getString(R.string.account_manage_bind_phone),
                    getString(R.string.common_dialog_cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            bindOrUnbindPhone();
                        }
                    },
                    null);

        }

    }

    /**
     * The navigation bar's back button only finishes the screen.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded after super, so the dispatcher sees results of activities
        // launched from this screen.
        ActivityResultDispatcher.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

}
