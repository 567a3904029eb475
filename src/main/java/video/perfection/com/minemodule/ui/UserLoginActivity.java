/*
 * Runs one account task chosen by the intent flag, using a first page of login buttons and a phone
 * page with number and code fields. onCreate reads the flag and strategy, builds the
 * AccountPresenter and wires the buttons to onClick. onClick starts a login or a code send, or
 * calls submit, which picks the presenter call by flag. The presenter answers through the
 * AccountContract.View2 methods: onSuccess closes the page and showMsg shows a toast. Moving to
 * another phone takes two submits, linked by oldPhoneCode.
 */
package video.perfection.com.minemodule.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import lab.com.commonview.toast.ToastUtils;
import video.perfection.com.commonbusiness.base.BaseRxActivity;
import video.perfection.com.commonbusiness.model.User;
import video.perfection.com.commonbusiness.user.LoginStrategy;
import video.perfection.com.commonbusiness.user.UserSession;
import video.perfection.com.minemodule.R;
import video.perfection.com.minemodule.account2.AccountContract;
import video.perfection.com.minemodule.account2.AccountPresenter;

/**
 * Login and the phone-number tasks of the account, as its intent asks ("flag_user_business"):
 * 358 login (WeChat, QQ, Sina or phone and SMS code), 359 bind a phone, 360 unbind the phone,
 * 361 move the account to another phone, 363 unbind the third-party account named by
 * "extra_param_for_third_part". "login_info" (a {@link LoginStrategy}) gives the texts and whether
 * the first page is skipped. A done task closes the page with RESULT_OK.
 */
public class UserLoginActivity extends BaseRxActivity implements AccountContract.View2, View.OnClickListener {

    private static final int FLAG_UNBIND = 360;
    private static final int FLAG_REBIND = 361;
    private static final int FLAG_UNBIND_THIRD_PARTY = 363;

    private AccountPresenter presenter;
    private LoginStrategy strategy;
    private int flag;

    private View firstPage;
    private View phonePage;
    private TextView titleTxt;
    private TextView tipTxt;
    private EditText phoneEdit;
    private EditText codeEdit;
    private TextView submitTxt;

    /** While moving to another phone: the code of the old phone, once its step is done. */
    private String oldPhoneCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_user_login_activity);
        // An intent without the flag runs login (358); a missing strategy falls back to
        // LoginStrategy.OTHER, so the text getters below are called on an object.
        flag = getIntent().getIntExtra("flag_user_business", 358);
        strategy = (LoginStrategy) getIntent().getSerializableExtra("login_info");
        if (strategy == null) {
            strategy = LoginStrategy.OTHER;
        }
        presenter = new AccountPresenter(this, this, getIntent().getStringExtra("extra_login_from_source"));

        firstPage = findViewById(R.id.login_first_page);
        phonePage = findViewById(R.id.login_phone_page);
        titleTxt = (TextView) findViewById(R.id.login_title_txt);
        tipTxt = (TextView) findViewById(R.id.login_tip_txt);
        phoneEdit = (EditText) findViewById(R.id.login_phone_edit);
        codeEdit = (EditText) findViewById(R.id.login_code_edit);
        submitTxt = (TextView) findViewById(R.id.login_submit_btn);
        // Every id here must be in the layout: findViewById returns null for a missing one, and
        // setting a listener on null throws.
        for (int id : new int[]{R.id.iv_nav_close_page, R.id.login_wechat_btn, R.id.login_qq_btn,
                R.id.login_sina_btn, R.id.login_phone_btn, R.id.login_get_code_btn, R.id.login_submit_btn}) {
            findViewById(id).setOnClickListener(this);
        }

        titleTxt.setText(strategy.getFirstPageTitle());
        tipTxt.setText(strategy.getFirstPageTip());
        submitTxt.setText(strategy.getFirstPageSubmitText());
        // When the strategy skips the first page, the phone page shows at once; otherwise it waits
        // for the phone button.
        showPhonePage(strategy.ignoreFirstPage());
        User user = UserSession.getInstance().getUserInfo() == null ? null : UserSession.getInstance().getUserInfo().getUser();
        // Without a logged-in user nothing is filled in, and the phone field stays editable.
        if ((flag == FLAG_UNBIND || flag == FLAG_REBIND || flag == FLAG_UNBIND_THIRD_PARTY) && user != null) {
            // these tasks are confirmed with a code sent to the phone already bound
            phoneEdit.setText(user.getPhone());
            phoneEdit.setEnabled(false);
            if (strategy.autoFetchVerfyCode()) {
                presenter.sendCaptcha(user.getPhone());
            }
        }
    }

    private void showPhonePage(boolean show) {
        firstPage.setVisibility(show ? View.GONE : View.VISIBLE);
        phonePage.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_nav_close_page) {
            finish();
        } else if (id == R.id.login_wechat_btn) {
            presenter.loginWithType(AccountPresenter.TYPE_WECHAT);
        } else if (id == R.id.login_qq_btn) {
            presenter.loginWithType(AccountPresenter.TYPE_QQ);
        } else if (id == R.id.login_sina_btn) {
            presenter.loginWithType(AccountPresenter.TYPE_OTHER);
        } else if (id == R.id.login_phone_btn) {
            showPhonePage(true);
        } else if (id == R.id.login_get_code_btn) {
            // Sends the code to whatever is in the phone field; in the second step of a move, this
            // is the new phone.
            presenter.sendCaptcha(phoneEdit.getText().toString());
        } else if (id == R.id.login_submit_btn) {
            submit(phoneEdit.getText().toString(), codeEdit.getText().toString());
        }
    }

    /**
     * Picks the presenter call by flag; 358 and any unknown flag fall to the default and call
     * bindPhone with the number and code.
     */
    private void submit(String phone, String code) {
        switch (flag) {
            case 359:
                presenter.bindOrUnbindPhone(phone, code, true);
                break;
            case FLAG_UNBIND:
                presenter.bindOrUnbindPhone(phone, code, false);
                break;
            case FLAG_REBIND:
                // The first submit makes no request: it only checks that the old phone's code is
                // not empty and keeps it. The second submit sends the new phone, the kept old code
                // and the new phone's code.
                if (oldPhoneCode == null) {
                    if (TextUtils.isEmpty(code)) {
                        showMsg(getString(R.string.mine_login_code_empty));
                        return;
                    }
                    // the old phone's step is done: the new phone and its code come next
                    oldPhoneCode = code;
                    titleTxt.setText(strategy.getSecondPageTitle());
                    tipTxt.setText(strategy.getSecondPageTip());
                    submitTxt.setText(strategy.getSecondPageSubmitText());
                    phoneEdit.setEnabled(true);
                    phoneEdit.setText("");
                    codeEdit.setText("");
                } else {
                    // Once oldPhoneCode is set it stays for the life of the page, so every later
                    // submit goes here.
                    presenter.changeBindPhone(phone, oldPhoneCode, code);
                }
                break;
            case FLAG_UNBIND_THIRD_PARTY:
                // Argument order here: the third-party name from the intent, then the code, then
                // the phone.
                presenter.unbindThirdParty(getIntent().getStringExtra("extra_param_for_third_part"), code, phone);
                break;
            default:
                presenter.bindPhone(phone, code);
                break;
        }
    }

    @Override
    public void onCaptchaResult(boolean isSuccess) {
        // A failed send shows nothing here; any text for it must come through showMsg.
        if (isSuccess) {
            showMsg(getString(R.string.mine_login_code_sent));
        }
    }

    @Override
    public void onBindResult(boolean isSuccess) {
    }

    @Override
    public void onSuccess() {
        // RESULT_OK is set before finish so the caller sees success; closing with the close button
        // leaves the default result.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onRequestFinished() {
    }

    @Override
    public void showMsg(String msg) {
        // Empty or null messages are dropped instead of showing a blank toast.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.makeText(this, msg).show();
        }
    }

    @Override
    protected void onDestroy() {
        presenter.detach();
        super.onDestroy();
    }

    @Override
    public void finish() {
        // Every close, including onSuccess and the close button, plays no enter animation for the
        // page below and R.anim.bottom_exit for this one.
        super.finish();
        overridePendingTransition(0, R.anim.bottom_exit);
    }
}
