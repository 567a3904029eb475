package com.smart.video;

import com.liulishuo.filedownloader.FileDownloader;

import video.perfection.com.commonbusiness.base.PluginApplication;
import video.perfection.com.commonbusiness.db.DatabaseInitializer;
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
        initUgc();
    }

    /** Short videos and plug-ins: the drafts database and the plug-in downloader. */
    private void initUgc() {
        DatabaseInitializer.initDatabase();
        FileDownloader.setup(this);
    }
}
