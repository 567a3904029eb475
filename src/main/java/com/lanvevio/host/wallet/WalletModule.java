/*
 * Wallet provider contract. It sets the host bridge and opens pages from a FragmentActivity. It
 * also requests a string or the balance, whose results arrive through StringCallback or
 * JsonCallback.
 */
package com.lanvevio.host.wallet;

import android.support.v4.app.FragmentActivity;

import com.lanvevio.host.ModuleProvider;

public interface WalletModule extends ModuleProvider {

    void setHost(WalletHostBridge hostBridge);

    void openPage(FragmentActivity activity, String userId, String userName);

    void openWallet(FragmentActivity activity);

    void requestString(FragmentActivity activity, String amount, StringCallback callback);

    void queryBalance(FragmentActivity activity, JsonCallback callback);
}
