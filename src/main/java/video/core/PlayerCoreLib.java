/*
 * Process-wide entry point for the player core: it loads a fixed list of native libraries, records
 * whether that succeeded, and picks a player implementation from that result and a requested
 * decode mode. A stored application context is shared by the preload setup, the preference reads
 * in PlayerPrefs and the cache directory lookup. Libraries should be loaded before createPlayer or
 * resolveDecodeMode is used, because until then both fall back to the system player mode 1. A
 * successful load also starts preload setup with whatever context is stored at that moment.
 */
package video.core;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.lanveto.media.ACOSPreLoadWrapper;
import com.lanveto.media.PreLoadUtils;
import com.daldevik.player.playimpl.LegacyPlayer;
import com.daldevik.player.playimpl.LegacyVideoTextureView;
import com.daldevik.player.playimpl.PlayerImpl;
import com.daldevik.player.playimpl.TextureVideoPlayer;
import com.daldevik.player.playimpl.VideoTextureView;

import java.io.File;

import video.network.NetworkUtils;
import video.core.util.PlayerLog;
import video.core.util.PlayerPrefs;

/**
 * Player CORE 对外 API
 */
public class PlayerCoreLib {

    private static final String TAG = "PlayerCoreLibApp";

    /**
     * Holds only an application context. init sets it and overwrites any earlier one, while
     * initContext sets it only from the first non-null context it sees. PlayerPrefs reads it to
     * open its preferences file.
     */
    private static volatile Context appContext;

    /**
     * player cores
     */
    private final String[] soLibraries = new String[]{
            "acossv",//add acos libs
            "acos_jni",
            "ffmpeg_acos",
            "mediacodec_acos",
            "acosmediaplayer"
    };

    /**
     * PlayerCoreLib , 单例模式
     */
    private static PlayerCoreLib instance = null;

    /**
     * Lazily creates the single instance; the second null check inside the lock stops two threads
     * that both passed the first check from each creating an object.
     */
    public static PlayerCoreLib getInstance() {
        if (instance == null) {
            /* 推荐的获取单例的方式 */
            synchronized (PlayerCoreLib.class) {
                if (instance == null) {
                    instance = new PlayerCoreLib();
                }
            }
        }
        return instance;
    }

    /**
     * 私有构造
     */
    private PlayerCoreLib() {
    }


    private void initContext(Context context) {
        if (context != null && appContext == null) {
            // Only the first context is kept, reduced to its application context, so later calls
            // with other contexts change nothing.
            appContext = context.getApplicationContext();
        }
    }

    /**
     * 设置 全局 Context
     *
     * @param context the Context
     */
    public void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("applicationContext can't be null !!!");
        }
        // Unlike initContext, this replaces any context stored earlier.
        appContext = context.getApplicationContext();
    }

    /**
     * 是否打开 debug
     *
     * @param debug true or false
     */
    public void setDebug(boolean debug) {
        PlayerLog.setEnabled(debug);
    }

    /**
     * @return the application context
     */
    public Context getAppContext() {
        return appContext;
    }

    /**
     * 本地库是否加载成功
     */
    private static boolean libraryLoaded = false;

    /**
     * @return the library load status
     */
    public static boolean isLibraryLoaded() {
        return libraryLoaded;
    }

    /**
     * @param appcontext application context
     * @param decodePre  the decode mode (1: system player, 3: hardware decoding).
     * @return play impl.
     */
    public PlayerImpl createPlayer(Context appcontext, int decodePre) {

        initContext(appcontext);

        PlayerImpl videoPlayer;

        if (PlayerLog.isEnabled()) {
            PlayerLog.debug(TAG, "decodePre = " + decodePre
                    + "; Global.IS_LIBRARY_LOAD_OK = " + libraryLoaded);
        }

        /* 如果 library 加载错误,使用系统播放器. */
        if (!libraryLoaded || 1 == decodePre) {
            /* 使用系统播放器 */
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                // This branch is taken when the libraries are not loaded or decodePre is 1, so a
                // failed load always falls back to the system player; the hardware flag is never
                // set on this path.
                videoPlayer = new TextureVideoPlayer(appcontext);
            } else {
                videoPlayer = new LegacyPlayer(appcontext);
            }
        } else {
            // Here the libraries are loaded and decodePre is not 1. For example, decodePre 2 on a
            // newer device gives a VideoTextureView with the hardware flag false, and decodePre 3
            // gives the same view with the flag true.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                videoPlayer = new VideoTextureView(appcontext);
            } else {
                videoPlayer = new LegacyVideoTextureView(appcontext);
            }

            /* 是否使用硬解 */
            if (3 == decodePre) {
                videoPlayer.setHardWareFlag(true);
            } else {
                videoPlayer.setHardWareFlag(false);
            }
        }
        return videoPlayer;
    }


    /**
     * 解决 解码模式
     */
    public int resolveDecodeMode(Context context, int decodeMode) {
        initContext(context);
        // Mirrors the branch in createPlayer: with the libraries unloaded a request for 3 becomes
        // 1, while with them loaded 2 and 3 come back unchanged.
        return !libraryLoaded || 1 == decodeMode
                ? 1 : decodeMode;
    }


    /**
     * 加载 player core 本地库
     *
     * @param context Context
     * @return 是否加载成功
     */
    public boolean loadLibraries(@NonNull Context context) {

        initContext(context);

        try {
            // Libraries load in array order. If one throws, the later ones are skipped, the
            // earlier ones stay loaded in the process, and the flag is set false.
            for (String soLibrary : soLibraries) {
                // load local library, throw exceptions
                if (PlayerLog.isEnabled()) {
                    PlayerLog.debug(TAG,
                            "player", //
                            "so path : " + soLibrary//
                    );
                }
                System.loadLibrary(soLibrary);
            }
            onLibraryLoaded();
        } catch (Throwable throwable) {
            // Throwable is caught so that UnsatisfiedLinkError and similar errors end as a false
            // result instead of propagating to the caller.
            throwable.printStackTrace();
            onLibraryLoadFailed();
        }
        return libraryLoaded;
    }


    /**
     * 加载指定路径的 player core  本地库
     *
     * @param sopath the so path.
     * @return 是否加载成功
     */
    public boolean loadLibrariesFromPath(@NonNull String sopath) {
        boolean success = false;
        // A null or empty path returns false and leaves the load flag as it was.
        if (!TextUtils.isEmpty(sopath)) {

            try {

                for (String soLibrary : soLibraries) {
                    // load local library, throw exceptions
                    String soPath = sopath + "lib" + soLibrary + ".so";
                    if (PlayerLog.isEnabled()) {
                        PlayerLog.debug(TAG,
                                "player", //
                                "so path : " + soPath//
                        );
                    }
                    // Each full path is the argument joined directly to lib<name>.so, so the
                    // argument must end with a separator: /data/libs/ plus acossv gives
                    // /data/libs/libacossv.so.
                    System.load(soPath);
                }
                onLibraryLoaded();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                onLibraryLoadFailed();
            }
            success = libraryLoaded;
        }
        return success;
    }


    /**
     * Runs inside the callers' try blocks, so an exception from preload setup also ends in
     * onLibraryLoadFailed and a false result.
     */
    private void onLibraryLoaded() {
        libraryLoaded = true;
        // 初始化 acos
        initPreLoad(appContext);
    }

    private void onLibraryLoadFailed() {
        libraryLoaded = false;
    }

    /**
     * 释放 cache 管理资源
     */
    public void releasePreLoad() {
        ACOSPreLoadWrapper.getInstance().releasePreLoad();
    }


    /**
     * 初始化 cache 管理
     */
    public void initPreLoad(Context appcontext) {
        ACOSPreLoadWrapper.getInstance().initPreLoad(appcontext);
    }

    /**
     * 启用 Cache 控制
     */
    public void enablePreLoad() {
        // Preload is turned on over Wi-Fi. On other networks it is turned on only when the
        // cellular switch is stored as true, and otherwise it is turned off.
        if (NetworkUtils.isWifi(appContext)) {
            ACOSPreLoadWrapper.getInstance().enablePreLoad(true);
        } else if (PlayerPrefs.getInstance().getBoolean(PlayerPrefs.KEY_SWITCH_CELLULAR, false)) {
            ACOSPreLoadWrapper.getInstance().enablePreLoad(true);
        } else {
            ACOSPreLoadWrapper.getInstance().enablePreLoad(false);
        }
    }

    /**
     * 获取预缓存文件夹路径
     */
    public File getPreLoadCacheDir(Context context) {
        // A null argument falls back to the stored application context.
        return PreLoadUtils.getPreLoadCacheDir(context == null ? appContext : context);
    }

    /**
     * 是否在移动网络环境下启用预缓存，没有设置默认是false
     */
    public boolean isPreLoadCellularEnabled() {
        return PlayerPrefs.getInstance().getBoolean(PlayerPrefs.KEY_SWITCH_CELLULAR, false);
    }

    /**
     * 是否启用预缓存，没有设置默认是false
     */
    public static boolean isPreLoadEnabled() {
        // Although static, this still depends on a stored context: without one PlayerPrefs has no
        // preferences file, and the default false is returned.
        return PlayerPrefs.getInstance().getBoolean(PlayerPrefs.KEY_SWITCH, false);
    }

}
