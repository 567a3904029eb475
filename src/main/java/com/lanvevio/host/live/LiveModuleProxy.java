/*
 * Forwards the live module call to the provider registered in the module manager under the live
 * id, and does nothing when none is registered. The proxy is a lazily created singleton. It looks
 * the provider up again on each call, so later registration or unregistration takes effect at
 * once.
 */
package com.lanvevio.host.live;

import com.lanvevio.host.ComponentIds;
import com.lanvevio.host.ModuleManager;

public class LiveModuleProxy implements LiveModule {

    private static LiveModuleProxy INSTANCE;

    private LiveModuleProxy() {
    }

    public static LiveModuleProxy getInstance() {
        if (INSTANCE == null) {
            synchronized (LiveModuleProxy.class) {
                if (INSTANCE == null) {
                    INSTANCE = new LiveModuleProxy();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * getProvider casts without a check, so a non-LiveModule registered under this id fails here
     * with ClassCastException.
     */
    private LiveModule getLiveModule() {
        return ModuleManager.getInstance().getProvider(ComponentIds.LIVE);
    }

    @Override
    public void outerCallInjectLiveCooperationImpl(LiveHostBridge liveHostBridge) {
        final LiveModule liveModule = getLiveModule();
        if (liveModule != null) {
            liveModule.outerCallInjectLiveCooperationImpl(liveHostBridge);
        }
    }
}
