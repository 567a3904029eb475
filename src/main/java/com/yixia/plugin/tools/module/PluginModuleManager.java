/*
 * Downloads, installs and launches RePlugin activity plugins, reporting progress and results
 * through the caller's listeners and ShootPluginStats. startModule compares the loader's version
 * with what RePlugin reports as installed. If the plugin is missing or older, it chains an
 * internal listener behind the caller's DelegatingDownloadListener and starts or resumes a
 * FileDownloader task whose completion calls installModule; otherwise it calls installModule
 * directly. Installation runs on a background executor under a static lock, then posts MSG_START,
 * MSG_SKIP or MSG_ERROR to a main-looper ModuleResultHandler, which loads the plugin or notifies
 * the listener, then drops the module from the shared pending queue.
 */
package com.yixia.plugin.tools.module;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.exception.FileDownloadOutOfSpaceException;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.liulishuo.filedownloader.FileDownloader;
import com.qihoo360.replugin.RePlugin;
import com.qihoo360.replugin.model.PluginInfo;
import com.yixia.plugin.tools.R;
import com.yixia.plugin.tools.download.DelegatingDownloadListener;
import com.yixia.plugin.tools.download.DownloadManager;
import com.yixia.plugin.tools.list.ActivityPluginLoader;
import com.yixia.plugin.tools.list.PluginLoader;
import com.yixia.plugin.tools.shoot.ShootPluginStats;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import yixia.lib.core.util.ThreadPoolManager;

/**
 * Only one instance exists, reached through getInstance, so the pending queue and the timing
 * fields are shared by every module it handles.
 */
public class PluginModuleManager implements ModuleManager {

    private static final String DEFAULT_CERT = "dumb_ass";

    /**
     * Message codes read by ModuleResultHandler.handleMessage; MSG_START carries the PluginInfo in
     * obj after a fresh install and null when an existing install was only preloaded.
     */
    private static final int MSG_START = 0;
    private static final int MSG_ERROR = 1;
    private static final int MSG_SKIP = 2;

    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_FAILED = -1;

    /**
     * Delivered as arg1 and passed on to ModuleListener.onModuleError; a failed RePlugin.install
     * reports RESULT_FAILED instead of one of these.
     */
    public static final int ERROR_NO_NETWORK = -1001; // 没有网络
    public static final int ERROR_NO_MEMORY = -1002; // 内存不足
    public static final int ERROR_NOT_INSTALLED = -1003; // 没有安装
    public static final int ERROR_OTHER = -1004; // 其他错误

    private static final String TAG = "ModuleMgr";

    /**
     * Static lock around each install runnable, so queue offers, installs, preloads and
     * resultHandler assignments for concurrent startModule calls run one at a time.
     */
    private static final Object LOCK = new Object();

    /**
     * Set by the chained download listener and read again in installModule to report total time
     * since download start; one pair serves all modules, so the latest started callback wins.
     */
    private long downloadStartTime;
    private long downloadEndTime;

    // 安装插件前的队列
    private Queue<PluginLoader> pendingQueue = new ConcurrentLinkedQueue<>();
    /**
     * Handler for the most recent install run, replaced inside LOCK on every installModule call
     * and used only within that same locked block.
     */
    private ModuleResultHandler resultHandler;
    private long installStartTime;
    private long installEndTime;

    /**
     * Holder idiom: INSTANCE is created when getInstance first touches PluginHolder, relying on
     * class initialization for thread safety.
     */
    private static class PluginHolder {
        public static PluginModuleManager INSTANCE = new PluginModuleManager();
    }

    private PluginModuleManager() {
    }

    public static PluginModuleManager getInstance() {
        return PluginHolder.INSTANCE;
    }

    @Override
    public void setDownloadPaused(boolean isPause) {
    }

    @Override
    public void startModule(final Context context, PluginLoader loader, final Map<String, ?> extras,
                            final Object tag, final boolean isPause,
                            final boolean isStartActivity, DelegatingDownloadListener downloadListener,
                            final ModuleListener listener, final StartCallback startCallback) {
        // Loaders of any other type are ignored, and none of the callbacks fire.
        if (!(loader instanceof ActivityPluginLoader)) {
            return;
        }

        final ActivityPluginLoader module = (ActivityPluginLoader) loader;
        String saveFilePath = module.getFilePath();
        File saveApk = new File(saveFilePath);

        PluginInfo info = RePlugin.getPluginInfo(module.pluginPackage);
        // Downloads when the plugin is not installed, has no PluginInfo, or the loader's version
        // is newer; for example, loader version 5 against installed 4 downloads, while 4 against 4
        // goes straight to install.
        if (!RePlugin.isPluginInstalled(module.pluginPackage) || info == null || module.version > info.getVersion()) {
            downloadModule(context, saveApk, module, extras, tag, isPause, isStartActivity,
                    downloadListener, listener, startCallback);
        } else {
            // The plugin is already current, so installModule will normally skip RePlugin.install
            // and only preload before posting start or skip.
            installModule(context, saveApk, module, extras, isStartActivity, listener, startCallback);
        }
    }

    @Override
    public void releaseModule(PluginLoader module) {
    }

    @Override
    public boolean isModuleInstalled(PluginLoader loader) {
        if (!(loader instanceof ActivityPluginLoader)) {
            return false;
        }

        return RePlugin.isPluginInstalled(((ActivityPluginLoader) loader).pluginPackage);
    }

    @Override
    public boolean hasPendingModules() {
        // The queue is filled only inside installModule, so modules that are still downloading do
        // not count as pending.
        return !pendingQueue.isEmpty();
    }

    private void downloadModule(Context context, File saveApk, final ActivityPluginLoader module,
                                final Map<String, ?> extras, Object tag, boolean isPause, boolean isStartActivity,
                                DelegatingDownloadListener downloadListener, ModuleListener listener, StartCallback startCallback) {
        try {
            // The chained listener is attached before any task is started, so completion and error
            // events always reach installModule or the error path.
            moduleDownloadListener(context, saveApk, module, extras, isStartActivity, downloadListener, listener, startCallback);

            // The id is derived from url and file path, so repeated calls for the same module find
            // the same task registered in DownloadManager.
            int id = FileDownloadUtils.generateId(module.url, module.getFilePath());
            BaseDownloadTask task = DownloadManager.getInstance().getRunningTask(id);
            if (task == null) {
                // No task is registered for this id yet, so a new one is built;
                // setCallbackProgressTimes(100) caps FileDownloader progress callbacks at 100 for
                // the whole download.
                task = FileDownloader.getImpl()
                        .create(module.url)
                        .setPath(saveApk.getPath())
                        .setCallbackProgressTimes(100)

                        .setListener(downloadListener);

                Log.d(TAG, "new task, download apk! task url: " + module.url);
                if (!task.isRunning()) {
                    task.start();
                    Log.d(TAG, "download, start task, id: " +
                            task.getId() + ", module id: " + module.pluginName);
                } else {
                    Log.d(TAG, "download, task already running, id: " +
                            task.getId() + ", module id: " + module.pluginName);
                }
            } else {
                Log.d(TAG, "old task, download apk! task url: " + module.url);
                // For an existing task, isPause true pauses it instead of resuming, so no install
                // happens until a later call resumes it.
                if (isPause) {
                    task.pause();
                    Log.d(TAG, "download, pause task, id: " +
                            task.getId() + ", module id: " + module.pluginName);
                } else {
                    if (!task.isRunning()) {
                        // FileDownloader needs reuse() before a task that has already run can be
                        // started again.
                        task.reuse();
                        task.start();
                        Log.d(TAG, "download, reuse task, id: " +
                                task.getId() + ", module id: " + module.pluginName);
                    } else {
                        Log.d(TAG, "download, task already running, id: " +
                                task.getId() + ", module id: " + module.pluginName);
                    }
                }
            }
            // Registers the task and caller tag under the task id so later calls and
            // DownloadManager lookups can find it.
            DownloadManager.getInstance().addRunningTask(task);
            DownloadManager.getInstance().setTaskTag(task.getId(), tag);
            DownloadManager.getInstance()
                    .isDownloadedFileExists(task.getId(), task.getTargetFilePath());
        } catch (Exception e) {
            Log.e(TAG, "download may occurred an error! error: " + e.getMessage());
            // Any exception while setting up the download becomes MSG_ERROR with ERROR_OTHER on a
            // fresh main-looper handler, so onModuleError runs on the main thread; the module was
            // never queued, so the queue removal there does nothing.
            Message result = Message.obtain();
            result.what = MSG_ERROR;
            result.arg1 = ERROR_OTHER;
            result.obj = e.getMessage();
            new ModuleResultHandler(context, module, null, pendingQueue, listener, startCallback)
                    .sendMessage(result);
        }
    }

    private void moduleDownloadListener(final Context context, final File saveApk, final ActivityPluginLoader module,
                                        final Map<String, ?> extras, final boolean isStartActivity,
                                        DelegatingDownloadListener downloadListener, final ModuleListener listener,
                                        final StartCallback startCallback) {
        // Hooked in behind the caller's listener through setNext; started records the start time,
        // completed starts installation, and error maps the failure to an error code.
        DelegatingDownloadListener listener2 = new DelegatingDownloadListener() {

            @Override
            protected void started(BaseDownloadTask task) {
                super.started(task);

                downloadStartTime = System.currentTimeMillis();
                ShootPluginStats.getInstance().reportDownloadStart();
            }

            @Override
            public void completed(BaseDownloadTask task) {
                downloadEndTime = System.currentTimeMillis();
                ShootPluginStats.getInstance().reportDownloadSuccess(downloadEndTime - downloadStartTime);

                // Starts installation with the arguments captured from startModule; installModule
                // itself moves the work to the task executor.
                installModule(context, saveApk, module, extras, isStartActivity, listener, startCallback);
            }

            @Override
            public void error(BaseDownloadTask task, Throwable ex) {
                downloadEndTime = System.currentTimeMillis();
                ShootPluginStats.getInstance().reportDownloadProgress(
                        downloadEndTime - downloadStartTime);

                ModuleResultHandler resultHandler = new ModuleResultHandler(context, module,
                        null, pendingQueue, listener, startCallback);
                // Out-of-space failures map to ERROR_NO_MEMORY; every other download failure is
                // reported as ERROR_NO_NETWORK with the matching string resource as obj.
                if (ex instanceof FileDownloadOutOfSpaceException) {
                    Message result = Message.obtain();
                    result.what = MSG_ERROR;
                    result.arg1 = ERROR_NO_MEMORY;
                    result.obj = context.getResources().getString(R.string.bb_friend_toast_no_memory);
                    resultHandler.sendMessage(result);
                } else {
                    Message result = Message.obtain();
                    result.what = MSG_ERROR;
                    result.arg1 = ERROR_NO_NETWORK;
                    result.obj = context.getResources().getString(R.string.bb_friend_toast_no_network);
                    resultHandler.sendMessage(result);
                }
            }
        };
        downloadListener.setNext(listener2);
    }

    /**
     * Bound to the main looper, so every result reaches listeners on the UI thread. Context,
     * listener and callback are held weakly, so a queued message does not keep them alive; if one
     * is collected, that step is skipped. The module is held strongly because each message ends by
     * removing it from the pending queue.
     */
    private static class ModuleResultHandler extends Handler {
        private WeakReference<Context> contextRef;
        private WeakReference<ModuleListener> listenerRef;
        private WeakReference<StartCallback> callbackRef;
        private ActivityPluginLoader module;
        private Map<String, ?> extras;
        private Queue<PluginLoader> pendingQueue;

        public ModuleResultHandler(Context context, ActivityPluginLoader module,
                                   Map<String, ?> extras, Queue<PluginLoader> pendingQueue,
                                   ModuleListener listener, StartCallback callback) {
            super(Looper.getMainLooper());
            this.contextRef = new WeakReference<>(context);
            this.listenerRef = new WeakReference<>(listener);
            this.callbackRef = new WeakReference<>(callback);
            this.module = module;
            this.extras = extras;
            this.pendingQueue = pendingQueue;
        }

        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MSG_START: {
                    Context context = contextRef.get();
                    if (context != null) {
                        // A null obj means the install step only preloaded, so installation is
                        // checked again here; a missing plugin yields ERROR_NOT_INSTALLED and no
                        // load.
                        if (msg.obj == null && !RePlugin.isPluginInstalled(module.pluginPackage)) {
                            ModuleListener listener = listenerRef.get();
                            if (listener != null) {
                                listener.onModuleError(
                                        module.pluginName, ERROR_NOT_INSTALLED);
                            }
                            module.clearCache();
                        } else {
                            final StartCallback callback = callbackRef.get();
                            final long consumeTime = System.currentTimeMillis();
                            // load gets an adapter callback that reports timing, then forwards the
                            // outcome to the caller's callback after a delay.
                            module.load(context, extras, new StartCallback() {
                                @Override
                                public void onStarted() {
                                    if (callback != null) {
                                        // Posted on this handler, so the caller's onStarted runs
                                        // on the main thread 500 ms after the plugin reports
                                        // start.
                                        postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                callback.onStarted();
                                            }
                                        }, 500);
                                    }

                                    long consume = System.currentTimeMillis() - consumeTime;
                                    Log.d(TAG, "start activity, consume: " + consume);
                                    // An action containing CAPTURE_INIT is reported as load type
                                    // "1" and one containing IMPORT as "2"; CAPTURE_INIT is
                                    // checked first, and other actions report nothing.
                                    if (module.action != null && module.action.contains("CAPTURE_INIT")) {
                                        ShootPluginStats.getInstance().reportPluginLoad("1", consume);
                                    } else if (module.action != null && module.action.contains("IMPORT")) {
                                        ShootPluginStats.getInstance().reportPluginLoad("2", consume);
                                    }
                                }

                                @Override
                                public void onStartFailed() {
                                    if (callback != null) {
                                        postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                callback.onStartFailed();
                                            }
                                        }, 500);
                                    }

                                    module.clearCache();

                                    ThreadPoolManager.getInstance().getBackgroundExecutor().execute(new Runnable() {
                                        @Override
                                        public void run() {
                                        }
                                    });
                                }
                            });
                        }
                        break;
                    }
                    // 上下文已被回收，仍从队列中移除
                    break;
                }

                case MSG_ERROR: {
                    ModuleListener listener = listenerRef.get();
                    if (listener != null) {
                        listener.onModuleError(module.pluginName, msg.arg1);
                    }
                    String tips = (String) msg.obj;
                    break;
                }

                case MSG_SKIP: {
                    ModuleListener listener = listenerRef.get();
                    if (listener != null) {
                        listener.onModuleSkipped(module.pluginName);
                    }
                    Log.d(TAG, "just not to start activity");
                    break;
                }
            }

            // Runs after every message type, so each handled result removes the module once from
            // the shared queue; any exception from the removal is logged and ignored.
            try {
                if (!pendingQueue.isEmpty()) {
                    pendingQueue.remove(module);
                }
            } catch (Exception e) {
                Log.d(TAG, "ignore, because download failed!");
            }
            Log.d(TAG, "queue, remove plugin: " + module.pluginName);
        }
    }

    /**
     * Queues the module and decides between installing the downloaded apk and preloading an
     * existing install, then posts the outcome to a new ModuleResultHandler.
     */
    private void installModule(final Context context, final File saveApk, final ActivityPluginLoader module,
                               final Map<String, ?> extras, final boolean isStartActivity,
                               final ModuleListener listener, final StartCallback startCallback) {
        Runnable installTask = new Runnable() {
            @Override
            public void run() {
                synchronized (LOCK) {
                    // Offered before any work starts, so hasPendingModules stays true until the
                    // handler removes the module after its result.
                    pendingQueue.offer(module);

                    resultHandler = new ModuleResultHandler(context, module,
                            extras, pendingQueue, listener, startCallback);
                    boolean isPluginInstalled = RePlugin.isPluginInstalled(module.pluginPackage);
                    // For example, loader version 3 against installed version 2 sets needUpgrade,
                    // so the downloaded apk is installed over the old one.
                    boolean needUpgrade = module.version > RePlugin.getPluginVersion(module.pluginPackage);
                    // Installs only when the apk file exists and the plugin is missing or
                    // outdated; otherwise the installed copy is preloaded, and a plugin that is
                    // still missing then fails with ERROR_NOT_INSTALLED in the handler.
                    if (saveApk.exists() && (!isPluginInstalled || needUpgrade)) {
                        // 安装
                        installStartTime = System.currentTimeMillis();
                        ShootPluginStats.getInstance().reportInstallStart();
                        // 注册插件签名，未配置时使用默认值
                        RePlugin.addCertSignature(TextUtils.isEmpty(module.certSignature) ? DEFAULT_CERT : module.certSignature);
                        PluginInfo info = RePlugin.install(saveApk.getPath());
                        // A null PluginInfo means RePlugin rejected the apk; the loader cache is
                        // cleared and an error goes to the listener.
                        if (info == null) {
                            installEndTime = System.currentTimeMillis();
                            ShootPluginStats.getInstance().reportInstallProgress(
                                    installEndTime - installStartTime, installEndTime - downloadStartTime);
                            module.clearCache();
                            Message result = Message.obtain();
                            result.what = MSG_ERROR;
                            result.arg1 = RESULT_FAILED;
                            result.obj = "install plugin failed, apk may be broken or signature is wrong!";
                            resultHandler.sendMessage(result);
                        } else {
                            module.clearCache();
                            long preloadBefore = System.currentTimeMillis();
                            boolean isPreload = RePlugin.preload(module.pluginPackage);
                            long preloadAfter = System.currentTimeMillis() - preloadBefore;
                            Log.d(TAG, "install and preload: " + isPreload);
                            Log.d(TAG, "install and preload, consume: " + preloadAfter);
                            installEndTime = System.currentTimeMillis();
                            ShootPluginStats.getInstance().reportInstallSuccess(
                                    installEndTime - installStartTime, installEndTime - downloadStartTime);
                            // Only a successful fresh install reaches this point, so the
                            // PluginInfo is passed along and the handler skips its installation
                            // check.
                            if (isStartActivity) {
                                // 不为空，即可启动
                                Message result = Message.obtain();
                                result.what = MSG_START;
                                result.obj = info;
                                resultHandler.sendMessage(result);
                            } else {
                                // With isStartActivity false the handler calls onModuleSkipped
                                // instead of loading the plugin.
                                resultHandler.sendEmptyMessage(MSG_SKIP);
                            }
                        }
                    } else {
                        long preloadBefore = System.currentTimeMillis();
                        boolean isPreload = RePlugin.preload(module.pluginPackage);
                        long preloadAfter = System.currentTimeMillis() - preloadBefore;
                        Log.d(TAG, "preload: " + isPreload);
                        Log.d(TAG, "preload, consume: " + preloadAfter);
                        if (isStartActivity) {
                            resultHandler.sendEmptyMessage(MSG_START);
                        } else {
                            resultHandler.sendEmptyMessage(MSG_SKIP);
                        }
                    }
                }
            }
        };
        // Runs on the task executor, so startModule returns before installation finishes, and
        // results arrive later on the main thread through the handler.
        ThreadPoolManager.getInstance().getTaskExecutor().execute(installTask);
    }
}
