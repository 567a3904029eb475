package com.lanvevio.host.wallet;

import android.support.v4.app.m;

import com.lanvevio.host.ModuleProvider;

public interface WalletModule extends ModuleProvider {

    void setHost(WalletHostBridge hostBridge);

    void openPage(m activity, String courseId, String url);

    void openWallet(m activity);

    void requestString(m activity, String url, StringCallback callback);

    /**
     * The balance arrives through the callback, not as a return value.
     */
    void queryBalance(m activity, JsonCallback callback);
}
