/*
 * Forwards each wallet call to the provider registered in the module manager under the wallet id.
 * It is a lazily created singleton that looks the provider up on every call, so it follows
 * registration changes. When nothing is registered, each call is dropped silently, and the
 * callbacks given to requestString or queryBalance are not called.
 */
package com.lanvevio.host.wallet;

import android.support.v4.app.FragmentActivity;

import com.lanvevio.host.ComponentIds;
import com.lanvevio.host.ModuleManager;

public class WalletModuleImpl implements WalletModule {

    private static WalletModuleImpl INSTANCE;

    private WalletModuleImpl() {
    }

    public static WalletModuleImpl getInstance() {
        if (INSTANCE == null) {
            synchronized (WalletModuleImpl.class) {
                if (INSTANCE == null) {
                    INSTANCE = new WalletModuleImpl();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Resolved per call rather than cached. Because getProvider casts without a check, a
     * non-WalletModule under this id fails here with ClassCastException.
     */
    private WalletModule getModule() {
        return ModuleManager.getInstance().getProvider(ComponentIds.WALLET);
    }

    @Override
    public void setHost(WalletHostBridge hostBridge) {
        // The bridge reaches only the provider registered at this moment; a provider registered
        // later does not get it from this call.
        final WalletModule module = getModule();
        if (module != null) {
            module.setHost(hostBridge);
        }
    }

    @Override
    public void openPage(FragmentActivity activity, String userId, String userName) {
        final WalletModule module = getModule();
        if (module != null) {
            module.openPage(activity, userId, userName);
        }
    }

    @Override
    public void openWallet(FragmentActivity activity) {
        final WalletModule module = getModule();
        if (module != null) {
            module.openWallet(activity);
        }
    }

    @Override
    public void requestString(FragmentActivity activity, String amount, StringCallback callback) {
        final WalletModule module = getModule();
        if (module != null) {
            module.requestString(activity, amount, callback);
        }
    }

    @Override
    public void queryBalance(FragmentActivity activity, JsonCallback callback) {
        final WalletModule module = getModule();
        if (module != null) {
            module.queryBalance(activity, callback);
        }
    }


}
