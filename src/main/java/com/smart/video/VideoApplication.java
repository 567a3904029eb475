package com.smart.video;

import tv.yixia.net.retry.ClientProvider;
import video.perfection.com.commonbusiness.base.PluginApplication;
import video.perfection.com.commonbusiness.net2.HttpConfigProvider;
import video.perfection.com.commonbusiness.promotion.RewardConfigManager;
import video.perfection.com.commonbusiness.promotion.ShareConfigManager;
import video.perfection.com.commonbusiness.settings.DebugSettings;
import yixia.lib.core.util.AppContext;

/**
 * The app's Application: the app-create steps that set up the shared state the screens and
 * modules rely on.
 */
public class VideoApplication extends PluginApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.init(this);
        initDataLayer();
    }

    /**
     * Data and network: the debug settings (with them the API domain), the network config with
     * the backup hosts, and the config fetches.
     */
    private void initDataLayer() {
        DebugSettings.init(this);
        ClientProvider.getInstance().init(new HttpConfigProvider());
        ShareConfigManager.getInstance().initConfig();
        RewardConfigManager.getInstance().requestConfig();
    }
}
