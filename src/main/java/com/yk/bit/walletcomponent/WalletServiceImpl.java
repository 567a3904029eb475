/*
 * Connects the host's wallet module calls to component code. setHost stores the host bridge in
 * WalletComponentProxy. Page, wallet and amount requests go to the shared CommonInvestmentUtils,
 * and balance queries open a dialog fragment.
 */
package com.yk.bit.walletcomponent;

import android.support.v4.app.FragmentActivity;

import com.lanvevio.host.wallet.StringCallback;
import com.lanvevio.host.wallet.JsonCallback;
import com.lanvevio.host.wallet.WalletHostBridge;
import com.lanvevio.host.wallet.WalletModule;
import com.yk.bit.candyredpacket.LivePutCandyDialogFragment;
import com.yk.bit.invest.common.CommonInvestmentUtils;

public class WalletServiceImpl implements WalletModule {

    /**
     * Hands the host bridge to the shared proxy.
     */
    @Override
    public void setHost(WalletHostBridge host) {
        WalletComponentProxy.getInstance().setDelegate(host);

    }

    @Override
    public void openPage(FragmentActivity activity, String userId, String userName) {
        CommonInvestmentUtils.getInstance().startInvestment(activity,userId,userName);
    }

    @Override
    public void openWallet(FragmentActivity activity) {
        CommonInvestmentUtils.getInstance().checkPasswordStatus(activity);
    }

    @Override
    public void requestString(FragmentActivity activity, String amount, StringCallback stringCallback) {
        CommonInvestmentUtils.getInstance().startPutAmount(activity,amount,stringCallback);
    }

    @Override
    public void queryBalance(FragmentActivity activity, JsonCallback jsonCallback) {
        // Each call makes a new dialog. It gets the callback before show(), so the callback is
        // already set when the fragment runs, and the tag names it in the activity's fragment
        // manager.
        LivePutCandyDialogFragment livePutCandyDialogFragment=new LivePutCandyDialogFragment();
        livePutCandyDialogFragment.setCallback(jsonCallback);
        livePutCandyDialogFragment.show(activity.getSupportFragmentManager(),"livePutCandyDialogFragment");
    }

}
