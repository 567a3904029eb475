package com.smart.video;

import com.lanveto.push.PushClient;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;

import video.core.PlayerCoreLib;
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
        PlayerCoreLib.getInstance().init(this);
        // The ACOS core is loaded only when its libraries ship with the app; else the system
        // player plays.
        if (new File(getApplicationInfo().nativeLibraryDir, System.mapLibraryName("acossv")).exists()) {
            PlayerCoreLib.getInstance().loadLibraries(this);
        }

        // push: starts the push proxy (it starts PushService, DaemonService, the alive job and
        // the LocalServer) and the vendor push channels
        PushClient.shared().init(this);

        initUgc();
    }

    /** Short videos and plug-ins: the drafts database and the plug-in downloader. */
    private void initUgc() {
        DatabaseInitializer.initDatabase();
        FileDownloader.setup(this);
    }
}
