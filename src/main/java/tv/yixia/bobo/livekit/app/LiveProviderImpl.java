/*
 * Receives the host's LiveHostBridge and stores it in the LiveCooperation singleton, which
 * forwards live-module calls to it.
 */
package tv.yixia.bobo.livekit.app;

import com.lanvevio.host.live.LiveHostBridge;
import com.lanvevio.host.live.LiveModule;

public class LiveProviderImpl implements LiveModule {
    @Override
    public void outerCallInjectLiveCooperationImpl(LiveHostBridge impl) {
        LiveCooperation.getInstance().setCooperationImpl(impl);
    }
}
