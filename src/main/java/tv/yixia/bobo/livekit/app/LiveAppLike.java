/*
 * Sets up the live module when the app starts. It turns off debug logging, sends live SDK logs to
 * TCLog, sets up the IM SDK, then logs the current user into IM. Its provider gives the host a
 * LiveProviderImpl, which the host uses to inject its bridge.
 */
package tv.yixia.bobo.livekit.app;

import android.content.Context;

import com.lanvevio.host.AppModule;
import com.lanvevio.host.ModuleProvider;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMSdkConfig;
import com.tencent.rtmp.TXLiveBase;

import tv.yixia.bobo.livekit.player.xiaozhibo.common.utils.TCLog;
import tv.yixia.bobo.livekit.simplelive.im.CommonIMManager;

import yixia.lib.core.util.Logger;
import video.perfection.com.commonbusiness.user.UserSession;

public class LiveAppLike implements AppModule {

    @Override
    public void onAppCreate(Context ctx) {
        Logger.setDebug(false);
        TXLiveBase.setListener(new TCLog(ctx));
        TXLiveBase.setAppID("YOUR_TX_LIVE_APP_ID");
        TIMSdkConfig config = new TIMSdkConfig(1400157803);
        config.setServiceEnabled(false);
        TIMManager.getInstance().init(ctx, config);
        // Runs after TIMManager.init so the IM manager is configured before login; the user id is
        // read from the current UserSession.
        CommonIMManager.getInstance().loginIMService(UserSession.getInstance().getUserId());
    }

    @Override
    public void onAppDestroy() {

    }

    @Override
    public ModuleProvider provider() {

        // Each call creates a new provider, but all of them write into the same LiveCooperation
        // singleton.
        return new LiveProviderImpl();
    }


}
