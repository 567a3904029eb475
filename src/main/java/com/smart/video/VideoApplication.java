package com.smart.video;

import com.lab.ugcmodule.entry.AppEntry;
import com.liulishuo.filedownloader.FileDownloader;
import com.smart.video.ugc.bridge.MainActivityLauncher;
import com.yixia.plugin.tools.media.MediaCleaner;

import org.greenrobot.eventbus.EventBus;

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

    /**
     * Short videos and plug-ins: the drafts database, the plug-in downloader, the way back to the
     * main screen after publishing, and the media-id report on login.
     */
    private void initUgc() {
        DatabaseInitializer.initDatabase();
        FileDownloader.setup(this);
        AppEntry.getInstance().setView(new MainActivityLauncher());
        // Once per process: the cleaner is a process-wide subscriber.
        if (!EventBus.getDefault().isRegistered(MediaCleaner.getInstance())) {
            MediaCleaner.getInstance().register();
        }
    }
}
