package com.smart.video;

import com.lab.ugcmodule.entry.AppEntry;
import com.lanveto.push.PushClient;
import com.lanvevio.host.AppModule;
import com.lanvevio.host.ComponentIds;
import com.lanvevio.host.ModuleManager;
import com.lanvevio.host.cache.CacheModule;
import com.lanvevio.host.live.LiveModuleProxy;
import com.lanvevio.host.wallet.WalletModule;
import com.liulishuo.filedownloader.FileDownloader;
import com.smart.video.channel.ConfigChannel;
import com.smart.video.channel.NullChannel;
import com.smart.video.channel.NullWalletChannel;
import com.smart.video.config.DecodeTypeConfig;
import com.smart.video.config.GlobalConfig;
import com.smart.video.download.ModuleDownloadManager;
import com.smart.video.event.EventBusPoster;
import com.smart.video.player.bridge.PlayerActionHandler;
import com.smart.video.player.bridge.PlayerStatReporter;
import com.smart.video.mine.bridge.MineActionHandler;
import com.smart.video.ugc.bridge.MainActivityLauncher;
import com.smart.video.ui.PageNavigatorImpl;
import com.yixia.plugin.tools.media.MediaCleaner;
import com.yk.bit.BitManager;
import com.yk.bit.walletcomponent.WalletAppModule;
import java.io.File;
import org.greenrobot.eventbus.EventBus;
import tv.yixia.base.util.AppInfo;
import tv.yixia.bobo.livekit.app.LiveAppLike;
import tv.yixia.bobo.plugin.channel.GeneralChannelProxy;
import tv.yixia.bobo.plugin.channel.HostChannel;
import tv.yixia.bobo.plugin.channel.ServiceChannelProxy;
import tv.yixia.cooperation.AppLifecycle;
import tv.yixia.net.retry.ClientProvider;
import video.core.PlayerCoreLib;
import video.perfection.com.commonbusiness.base.PluginApplication;
import video.perfection.com.commonbusiness.db.DatabaseInitializer;
import video.perfection.com.commonbusiness.download.DownloadManagerDelegate;
import video.perfection.com.commonbusiness.event.CommonEventBusIndex;
import video.perfection.com.commonbusiness.message.MessageRedDotManager;
import video.perfection.com.commonbusiness.net2.HttpConfigProvider;
import video.perfection.com.commonbusiness.promotion.RewardConfigManager;
import video.perfection.com.commonbusiness.promotion.ShareConfigManager;
import video.perfection.com.commonbusiness.settings.DebugSettings;
import video.perfection.com.commonbusiness.ui.PageRouter;
import video.perfection.com.commonbusiness.user.LoginManager;
import video.perfection.com.minemodule.account.UserHelper;
import video.perfection.com.minemodule.bridge.MineModuleManager;
import video.perfection.com.playermodule.launcher.PlayerLauncher;
import yixia.lib.core.util.AppContext;

/**
 * The app's Application: the app-create steps that set up the shared state the screens and
 * modules rely on.
 */
public class VideoApplication extends PluginApplication {

    /** The default EventBus is made once per process, with the app's subscriber index. */
    private static boolean eventBusInstalled;

    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.init(this);
        if (!eventBusInstalled) {
            EventBus.builder().addIndex(new CommonEventBusIndex()).installDefaultEventBus();
            eventBusInstalled = true;
        }
        initFoundation();
        initDataLayer();
        initMine();
        initPlayer();

        // push: starts the push proxy (it starts PushService, DaemonService, the alive job and
        // the LocalServer) and the vendor push channels
        PushClient.shared().init(this);
        // plug-in channels: the host answers the plug-ins' calls (user, share, open scheme)
        HostChannel hostChannel = new HostChannel(this);
        GeneralChannelProxy.getInstance().setDelegate(hostChannel);
        ServiceChannelProxy.getInstance().setDelegate(hostChannel);

        initUgc();
        initWallet();
        initLive();
    }

    /**
     * Live rooms: the live module (LiteAV, the IM and its login with the session's user) under
     * its component id, and its host bridge.
     */
    private void initLive() {
        ModuleManager.getInstance().register(ComponentIds.LIVE, new LiveAppLike());
        ModuleManager.getInstance().getModule(ComponentIds.LIVE).onAppCreate(this);
        LiveModuleProxy.getInstance().outerCallInjectLiveCooperationImpl(new NullChannel());
    }

    /**
     * Player: the player core (the ACOS core is loaded only when its libraries ship with the app;
     * else the system player plays), the player module's host invoker (the signed-in user, the
     * author's page, "not interested") and its stat reporter.
     */
    private void initPlayer() {
        PlayerCoreLib.getInstance().init(this);
        if (new File(getApplicationInfo().nativeLibraryDir, System.mapLibraryName("acossv")).exists()) {
            PlayerCoreLib.getInstance().loadLibraries(this);
        }
        PlayerLauncher.getInstance().setInvoker(new PlayerActionHandler());
        PlayerLauncher.getInstance().setStatListener(new PlayerStatReporter());
    }

    /**
     * Short videos and plug-ins: the drafts database, the plug-in downloader, the way back to the
     * main screen after publishing, the media-id report on login and the module downloads.
     */
    private void initUgc() {
        DatabaseInitializer.initDatabase();
        FileDownloader.setup(this);
        AppEntry.getInstance().setView(new MainActivityLauncher());
        DownloadManagerDelegate.getInstance().setDelegate(new ModuleDownloadManager(this));
        // Once per process: the cleaner is a process-wide subscriber.
        if (!EventBus.getDefault().isRegistered(MediaCleaner.getInstance())) {
            MediaCleaner.getInstance().register();
        }
    }

    /**
     * Data and network: the debug settings (with them the API domain), the network config with
     * the backup hosts, and the config fetches.
     */
    private void initDataLayer() {
        DebugSettings.init(this);
        ClientProvider.getInstance().init(new HttpConfigProvider());
        GlobalConfig.getInstance().requestConfig();
        DecodeTypeConfig.getInstance().fetchIfNeeded();
        ShareConfigManager.getInstance().initConfig();
        RewardConfigManager.getInstance().requestConfig();
        MessageRedDotManager.getInstance().requestMessages();
    }

    /**
     * Wallet: its module registered as "component.bobo.wallet" and created, the host bridge handed
     * to it, and the put-candy messages of BitManager relayed on the EventBus.
     */
    private void initWallet() {
        WalletAppModule wallet = new WalletAppModule();
        ModuleManager.getInstance().register(ComponentIds.WALLET, wallet);
        wallet.onAppCreate(this);
        ModuleManager.getInstance().<WalletModule>getProvider(ComponentIds.WALLET).setHost(new NullWalletChannel());
        BitManager.getInstance().setView(new EventBusPoster());
    }

    /**
     * Foundation: the crash handler, the page router's navigator and the pre-cache module with its
     * host bridge.
     */
    private void initFoundation() {
        CrashHandler.getInstance().init(this, AppInfo.getProcessName(this));
        PageRouter.getInstance().registerPages(new PageNavigatorImpl());
        AppModule preCache = new AppLifecycle();
        ModuleManager.getInstance().register(ComponentIds.PRE_CACHE, preCache);
        preCache.onAppCreate(this);
        CacheModule cacheModule = ModuleManager.getInstance().getProvider(ComponentIds.PRE_CACHE);
        cacheModule.setHost(new ConfigChannel());
    }

    /**
     * Account: the login service behind LoginManager (login and binding pages, the third-party
     * sign-in, the share sheets) and the host's handler of the mine module's actions.
     */
    private void initMine() {
        LoginManager.getInstance().setDelegate(new UserHelper()).initialize(this);
        MineModuleManager.getInstance().setView(new MineActionHandler());
    }
}
