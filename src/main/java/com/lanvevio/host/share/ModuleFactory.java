/*
 * Provides one eagerly built factory that creates the share SDK once and exposes both the SDK and
 * its share module. Creating the static INSTANCE runs the implementation's instance initializer.
 * The SDK is therefore built when this class is initialized, before getInstance returns.
 */
package com.lanvevio.host.share;

import com.lanvevio.host.ModuleProvider;

import tv.yixia.share.sdk.ShareSdk;

public abstract class ModuleFactory {

    private static final ModuleFactory INSTANCE = new ModuleFactoryImpl();

    public static ModuleFactory getInstance() {
        return INSTANCE;
    }

    public abstract ShareSdk getSdk();

    public abstract ShareModule getShareModule();

    //////////////////// implementation ////////////////////

    private static class ModuleFactoryImpl extends ModuleFactory {

        private ShareSdk sdk;
        private ShareModule shareModule;

        {
            sdk = new ShareSdk();

            final ModuleProvider moduleProvider = sdk.provider();
            if (moduleProvider != null) {
                // shareModule stays null when the SDK gives no provider or a provider of another
                // type, so callers of getShareModule must check for null.
                if (moduleProvider instanceof ShareModule) {
                    shareModule = (ShareModule) moduleProvider;
                }
            }
        }

        @Override
        public ShareSdk getSdk() {
            return sdk;
        }

        @Override
        public ShareModule getShareModule() {
            return shareModule;
        }
    }

}
