package com.smart.video;

import video.perfection.com.commonbusiness.base.PluginApplication;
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
    }
}
