/*
 * Provider contract for the live module: one call that hands it a live host bridge.
 */
package com.lanvevio.host.live;

import com.lanvevio.host.ModuleProvider;

public interface LiveModule extends ModuleProvider {
    void outerCallInjectLiveCooperationImpl(LiveHostBridge liveHostBridge);
}
