/*
 * Runs the in-app investment flow from one shared instance. Each entry point first checks for a
 * logged-in user and launches login if there is none; otherwise it queries the server and opens
 * the matching password or amount dialog. startInvestment fetches the target's room data and then
 * the user's balance, while checkPasswordStatus and startPutAmount fetch only the balance. All
 * paths share the investmentInfo object and the state string. The EventBus handlers read state
 * when a dialog reports success, to decide what happens next. Server results arrive through RxJava
 * subscriptions; dialog results arrive as FragmentHolder or StringHolder events on the main
 * thread.
 */
package com.yk.bit.invest.common;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import io.reactivex.functions.Consumer;

import com.lanvevio.host.wallet.StringCallback;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import lab.com.commonview.toast.ToastUtils;
import com.yk.bit.bridge.FragmentHolder;
import com.yk.bit.bridge.StringHolder;
import com.yk.bit.invest.dialogfragment.InputAmountPswDialogFragment;
import com.yk.bit.invest.dialogfragment.InvestmentFixedAmountDialogFragment;
import com.yk.bit.invest.dialogfragment.InvestmentOtherAmountDialogFragment;
import com.yk.bit.invest.dialogfragment.ResetAmountPswDialogFragment;
import com.yk.bit.invest.dialogfragment.SetAmountPswDialogFragment;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import yixia.lib.core.util.Logger;
import video.perfection.com.commonbusiness.model.InvestmentBalanceInfoData;
import video.perfection.com.commonbusiness.model.InvestmentSocialFeeData;
import video.perfection.com.commonbusiness.model.InvestmentWrapperBean;
import video.perfection.com.commonbusiness.net.RxSchedulers;
import video.perfection.com.commonbusiness.net2.ApiServiceManager;
import video.perfection.com.commonbusiness.user.LoginManager;
import video.perfection.com.commonbusiness.user.LoginStrategy;
import video.perfection.com.commonbusiness.user.UserSession;

/**
 * 弹框的管理类
 */

public class CommonInvestmentUtils {
    /**
     * Log tag that every error consumer in this class passes to Logger.e.
     */
    public static final String TAG = "CommonInvestmentUtils";
    /**
     * 设置支付密码对话框
     */
    public static final int TYPE_SET_PSW = 0;
    /**
     * 输入支付密码对话框
     */
    public static final int TYPE_INPUT_PSW = 1;
    /**
     * 重置支付密码对话框
     */
    public static final int TYPE_RESET_PSW = 2;
    /**
     * 固定金额投资对话框
     */
    public static final int TYPE_FIXED_AMOUNT = 3;
    /**
     * 其他金额投资对话框
     */
    public static final int TYPE_OTHER_AMOUNT = 4;
    /**
     * volatile is needed for the double-checked locking in getInstance, so that other threads
     * never see a reference to a partly built instance.
     */
    private static volatile CommonInvestmentUtils INSTANCE;
    /**
     * Records which flow was started last. Each entry point sets it and both event handlers read
     * it. It starts empty, so no handler branch matches until an entry point has run.
     */
    private String state = "";
    private static final String STATE_INVESTMENT_SOMEBODY = "STATE_TAG_investmentSomebody";
    private static final String STATE_SET_INVEST_PSW = "STATE_TAG_setInvestPsw";
    private static final String STATE_INTO_PUT_AMOUNT = "STATE_TAG_intoPutAmount";

    /**
     * Set only by startPutAmount and called only by onWalletInputAmountPswSuccessEvent. Each
     * startPutAmount call overwrites it, so only the latest caller receives the entered password
     * result.
     */
    private StringCallback responseCallback;
    /**
     * Shared by all flows and filled from server responses. resetInvestmentInfo replaces it with a
     * new object rather than clearing it.
     */
    private InvestmentRoomState investmentInfo;

    private CommonInvestmentUtils(){
        investmentInfo = new InvestmentRoomState();
        EventBus.getDefault().register(this);
    }

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from each building an instance. Two instances would also mean two EventBus registrations.
     */
    public static CommonInvestmentUtils getInstance() {
        if (INSTANCE == null) {
            synchronized (CommonInvestmentUtils.class) {
                if (INSTANCE == null) {
                    INSTANCE = new CommonInvestmentUtils();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Maps a TYPE_ constant to a new dialog fragment and shows it through the activity's support
     * FragmentManager, using a fixed tag per type. Any other value shows nothing. Each call
     * creates a fresh fragment, so two calls with the same type show two dialogs.
     */
    public void showDialog(int type, FragmentActivity activity) {
        if (type == TYPE_SET_PSW) {
            SetAmountPswDialogFragment setAmountPswDialogFragment = new SetAmountPswDialogFragment();
            setAmountPswDialogFragment.show(activity.getSupportFragmentManager(), "setAmountPswDialogFragment");
        } else if (TYPE_INPUT_PSW == type) {
            InputAmountPswDialogFragment inputAmountPswDialogFragment = new InputAmountPswDialogFragment();
            inputAmountPswDialogFragment.show(activity.getSupportFragmentManager(), "inputAmountPswDialogFragment");
        } else if (TYPE_RESET_PSW == type) {
            ResetAmountPswDialogFragment resetAmountPswDialogFragment = new ResetAmountPswDialogFragment();
            resetAmountPswDialogFragment.show(activity.getSupportFragmentManager(), "resetAmountPswDialogFragment");
        } else if (TYPE_FIXED_AMOUNT == type) {
            InvestmentFixedAmountDialogFragment investmentFixedAmountDialogFragment = new InvestmentFixedAmountDialogFragment();
            investmentFixedAmountDialogFragment.show(activity.getSupportFragmentManager(), "investmentFixedAmountDialogFragment");
        } else if (TYPE_OTHER_AMOUNT == type) {
            InvestmentOtherAmountDialogFragment investmentOtherAmountDialogFragment = new InvestmentOtherAmountDialogFragment();
            investmentOtherAmountDialogFragment.show(activity.getSupportFragmentManager(), "investmentOtherAmountDialogFragment");
        }
    }

    /**
     * Same mapping as the activity overload, but the caller supplies the FragmentManager.
     * onWalletSetAmountPswSuccessEvent uses this overload because the event carries only a
     * fragment manager.
     */
    public void showDialog(int type, FragmentManager transaction) {
        if (type == TYPE_SET_PSW) {
            SetAmountPswDialogFragment setAmountPswDialogFragment = new SetAmountPswDialogFragment();
            setAmountPswDialogFragment.show(transaction, "setAmountPswDialogFragment");
        } else if (TYPE_INPUT_PSW == type) {
            InputAmountPswDialogFragment inputAmountPswDialogFragment = new InputAmountPswDialogFragment();
            inputAmountPswDialogFragment.show(transaction, "inputAmountPswDialogFragment");
        } else if (TYPE_RESET_PSW == type) {
            ResetAmountPswDialogFragment resetAmountPswDialogFragment = new ResetAmountPswDialogFragment();
            resetAmountPswDialogFragment.show(transaction, "resetAmountPswDialogFragment");
        } else if (TYPE_FIXED_AMOUNT == type) {
            InvestmentFixedAmountDialogFragment investmentFixedAmountDialogFragment = new InvestmentFixedAmountDialogFragment();
            investmentFixedAmountDialogFragment.show(transaction, "investmentFixedAmountDialogFragment");
        } else if (TYPE_OTHER_AMOUNT == type) {
            InvestmentOtherAmountDialogFragment investmentOtherAmountDialogFragment = new InvestmentOtherAmountDialogFragment();
            investmentOtherAmountDialogFragment.show(transaction, "investmentOtherAmountDialogFragment");
        }
    }

    /**
     * Uses the same class lock as resetInvestmentInfo and getInstance. A reference taken here
     * keeps pointing at the old object after a later reset.
     */
    public InvestmentRoomState getInvestmentInfo() {
        synchronized (CommonInvestmentUtils.class) {
            return investmentInfo;
        }
    }

    /**
     * A new object is built rather than the old one being cleared, so data from a previous flow
     * (balances, target, room totals) cannot carry into the next one.
     */
    public void resetInvestmentInfo() {
        synchronized (CommonInvestmentUtils.class) {
            investmentInfo = null;
            investmentInfo = new InvestmentRoomState();
        }
    }

    /**
     * 开始向目标用户投资
     */
    public void startInvestment(FragmentActivity activity, String userId, String userName) {
        // state is set before the login check, so events raised after the login screen are still
        // routed as this flow.
        state = STATE_INVESTMENT_SOMEBODY;
        resetInvestmentInfo();
        // Both a null and an empty user id count as logged out. In that case this method only
        // launches login and stores no target.
        if (UserSession.getInstance().getUserId() == null || UserSession.getInstance().getUserId().equals("")) {
            LoginManager.getInstance().launchLoginWithStrategy(activity, "login_from_mines", LoginStrategy.MINE_TAB);
        } else {
            investmentInfo.setTargetUserId(userId);
            investmentInfo.setTargetUserName(userName);
            // loadInvestmentRoom fills the remaining room and balance fields, and only then opens
            // a dialog.
            loadInvestmentRoom(activity, userId);
        }
    }

    /**
     * 查询是否设置了密码的状态
     */
    public void checkPasswordStatus(FragmentActivity activity) {
        // investmentInfo is not reset here, because this flow stores nothing in it.
        state = STATE_SET_INVEST_PSW;
        if (UserSession.getInstance().getUserId() == null || UserSession.getInstance().getUserId().equals("")) {
            LoginManager.getInstance().launchLoginWithStrategy(activity, "login_from_mines", LoginStrategy.MINE_TAB);
        } else {
            // If error_status is 0 and data is non-empty, pwdStatus chooses the reset dialog
            // (value 2) or the set dialog (any other value). A non-zero status shows the data as a
            // toast, and a request failure is only logged.
            requestBalance((InvestmentWrapperBean<Object> responseBean) -> {
                if (responseBean.getError_status() == 0) {
                    if (responseBean.getData() != null && !"".equals(responseBean.getData())) {
                        // data arrives as a generic Object, so it is written back to JSON and
                        // parsed again into the typed class. Lenient parsing accepts loosely
                        // formed JSON.
                        Gson gson = new GsonBuilder().enableComplexMapKeySerialization().setLenient().create();
                        String json = gson.toJson(responseBean.getData());
                        InvestmentBalanceInfoData investmentBalanceInfoData = gson.fromJson(json, InvestmentBalanceInfoData.class);
                        if (2 == investmentBalanceInfoData.getPwdStatus()) {
                            showDialog(TYPE_RESET_PSW, activity);
                        } else {
                            showDialog(TYPE_SET_PSW, activity);
                        }
                    }
                } else {
                    ToastUtils.show(responseBean.getData().toString());
                }
            }, throwable -> Logger.e(TAG, throwable.toString()));
        }
    }

    /**
     * 开始查询余额
     */
    public void startPutAmount(FragmentActivity activity, String onlyInputAmount, StringCallback response) {
        responseCallback = response;
        resetInvestmentInfo();
        // Stored after the reset, because the reset would otherwise erase it.
        investmentInfo.setOnlyInputAmount(onlyInputAmount);
        state = STATE_INTO_PUT_AMOUNT;
        if (UserSession.getInstance().getUserId() == null || UserSession.getInstance().getUserId().equals("")) {
            LoginManager.getInstance().launchLoginWithStrategy(activity, "login_from_mines", LoginStrategy.MINE_TAB);
        } else {
            requestBalance((InvestmentWrapperBean<Object> responseBean) -> {
                if (responseBean.getError_status() == 0) {
                    if (responseBean.getData() != null && !"".equals(responseBean.getData())) {
                        Gson gson = new GsonBuilder().enableComplexMapKeySerialization().setLenient().create();
                        String json = gson.toJson(responseBean.getData());
                        InvestmentBalanceInfoData investmentBalanceInfoData = gson.fromJson(json, InvestmentBalanceInfoData.class);
                        // If pwdStatus is 2, the input-password dialog opens directly. Otherwise
                        // the set-password dialog opens, and when it succeeds
                        // onWalletSetAmountPswSuccessEvent sees STATE_INTO_PUT_AMOUNT and opens
                        // the input dialog, so the flow still reaches password entry.
                        if (2 == investmentBalanceInfoData.getPwdStatus()) {
                            showDialog(TYPE_INPUT_PSW, activity);
                        } else {
                            showDialog(TYPE_SET_PSW, activity);
                        }
                    }
                } else {
                    ToastUtils.show(responseBean.getData().toString());
                }
            }, throwable -> Logger.e(TAG, throwable.toString()));
        }
    }

    /**
     * 查询目标用户的金库信息（上一个投资者、剩余时间、累计金额），再查询余额
     */
    private void loadInvestmentRoom(FragmentActivity activity, String targetUserId) {
        // The requests run in sequence: the balance is requested only after the room response has
        // error_status 0 and non-empty data. For example, if the room call returns error_status 1,
        // the user sees a toast, no balance is requested and no dialog opens.
        JsonObject params = new JsonObject();
        params.addProperty("user_id", targetUserId);
        ApiServiceManager.getInstance().getStatService().getInvestmentSocialFee(params).compose(RxSchedulers.applySchedulers()).subscribe((InvestmentWrapperBean<Object> responseBean) -> {
            if (responseBean.getError_status() == 0) {
                if (responseBean.getData() != null && !"".equals(responseBean.getData())) {
                    Gson gson = new GsonBuilder().enableComplexMapKeySerialization().setLenient().create();
                    String json = gson.toJson(responseBean.getData());
                    InvestmentSocialFeeData investmentSocialFeeData = gson.fromJson(json, InvestmentSocialFeeData.class);
                    // Room fields are copied into investmentInfo before the balance call, so the
                    // dialog opened inside the nested callback finds both room and balance data
                    // already stored.
                    investmentInfo.setLastUserName(investmentSocialFeeData.getLastUserName());
                    investmentInfo.setOverplusTime(investmentSocialFeeData.getLeftTime());
                    investmentInfo.setTargetUserTotalAmount(investmentSocialFeeData.getsSocialFee());
                    requestBalance((InvestmentWrapperBean<Object> responseBean2) -> {
                        if (responseBean2.getError_status() == 0) {
                            if (responseBean2.getData() != null && !"".equals(responseBean2.getData())) {
                                Gson gson2 = new GsonBuilder().enableComplexMapKeySerialization().setLenient().create();
                                String json2 = gson2.toJson(responseBean2.getData());
                                InvestmentBalanceInfoData investmentBalanceInfoData = gson2.fromJson(json2, InvestmentBalanceInfoData.class);
                                // Index 0 holds coin_amount converted with String.valueOf and
                                // index 1 holds s_coin_amount as given. This matches the order
                                // documented on InvestmentRoomState.userAmount.
                                ArrayList listCoin = new ArrayList();
                                listCoin.add(String.valueOf(investmentBalanceInfoData.getCoinInfo().getCoin_amount()));
                                listCoin.add(investmentBalanceInfoData.getCoinInfo().getS_coin_amount());
                                investmentInfo.setUserAmount(listCoin);
                                if (2 == investmentBalanceInfoData.getPwdStatus()) {
                                    showDialog(TYPE_FIXED_AMOUNT, activity);
                                } else {
                                    showDialog(TYPE_SET_PSW, activity);
                                }
                            }
                        } else {
                            ToastUtils.show(responseBean2.getData().toString());
                        }
                    }, throwable -> Logger.e(TAG, throwable.toString()));
                }
            } else {
                ToastUtils.show(responseBean.getData().toString());
            }
        }, throwable -> Logger.e(TAG, throwable.toString()));
    }

    /**
     * 查询余额密码状态
     */
    private void requestBalance(Consumer<InvestmentWrapperBean<Object>> onSuccess, Consumer<Throwable> onError) {
        // Always queries the logged-in user's own balance and password status, never the target's.
        // Callers check login before calling this.
        JsonObject params = new JsonObject();
        params.addProperty("user_id", UserSession.getInstance().getUserId());
        // compose applies the threading that RxSchedulers sets up, and the caller's two consumers
        // receive the result or the failure.
        ApiServiceManager.getInstance().getStatService()
                .getBalanceInfo(params)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(onSuccess, onError);
    }

    /**
     * Fired when setting the password succeeds. Only the put-amount flow reacts: it opens the
     * input-password dialog through the holder's fragment manager, so that the amount can be
     * entered next.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWalletSetAmountPswSuccessEvent(FragmentHolder holder) {
        if (holder != null) {
            if (state.equals(STATE_INTO_PUT_AMOUNT)) {
                showDialog(TYPE_INPUT_PSW, holder.fragmentManager);
            } else if (state.equals(STATE_INVESTMENT_SOMEBODY)) {

            } else if (state.equals(STATE_SET_INVEST_PSW)) {

            }
        }
    }

    /**
     * Fired when the password input succeeds. In the put-amount flow, the holder's content goes to
     * the callback saved by the same startPutAmount call that set this state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWalletInputAmountPswSuccessEvent(StringHolder holder) {
        if (holder != null) {
            if (state.equals(STATE_INTO_PUT_AMOUNT)) {
                responseCallback.responseString(holder.content);
            } else if (state.equals(STATE_INVESTMENT_SOMEBODY)) {

            } else if (state.equals(STATE_SET_INVEST_PSW)) {

            }
        }
    }

    /**
     * Unregisters from EventBus if this object is ever finalized.
     */
    @Override
    protected void finalize() throws Throwable {
        EventBus.getDefault().unregister(this);
        super.finalize();
    }
}
