/*
 * Plugs the wallet component into the host's AppModule contract: the lifecycle callbacks do
 * nothing, and each provider() call returns a new WalletServiceImpl.
 */
package com.yk.bit.walletcomponent;

import android.content.Context;

import com.lanvevio.host.AppModule;
import com.lanvevio.host.ModuleProvider;

public class WalletAppModule implements AppModule {

    @Override
    public void onAppCreate(Context context) {
    }

    @Override
    public void onAppDestroy() {
    }

    @Override
    public ModuleProvider provider() {
        return new WalletServiceImpl();
    }
}
