/*
 * Downloads resource plugins and loads them, recording each outcome in a SharedPreferences-backed
 * plugin store so later requests can skip the work. startResource reads the stored PluginMeta. If
 * its versionCode is at least the requested version and maxVersion holds RESULT_SUCCESS, it calls
 * onResult(false) at once; otherwise it records the loader in pendingModules and starts or resumes
 * a FileDownloader task. A listener chained behind the caller's either loads the file on the task
 * executor or records the error code. Each download or load outcome removes the pending entry and
 * calls onResult(false) on success or onComplete on failure.
 */
package com.yixia.plugin.tools.module;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.util.Log;
import android.widget.Toast;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.exception.FileDownloadOutOfSpaceException;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.liulishuo.filedownloader.FileDownloader;
import com.yixia.plugin.tools.download.DelegatingDownloadListener;
import com.yixia.plugin.tools.download.DownloadManager;
import com.yixia.plugin.tools.plugin.PluginCallback;
import com.yixia.plugin.tools.list.PluginLoader;
import com.yixia.plugin.tools.list.PluginMeta;
import com.yixia.plugin.tools.list.PluginStore;
import com.yixia.plugin.tools.list.ResourcePluginLoader;
import com.yixia.plugin.tools.list.SharedPrefsPluginStore;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

import video.base.common.core.util.Md5Util;
import yixia.lib.core.util.ThreadPoolManager;

public class ResourceModuleManager implements ResourceManager {

    private static final String TAG = "ResourceModuleMgr";

    private static final int STATE_IDLE = 0;

    private static final int STATE_RUNNING = 1;

    /**
     * Written into PluginMeta.maxVersion by recordResult, along with the error codes below;
     * startResource treats only RESULT_SUCCESS as installed.
     */
    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_FAILED = -1;

    public static final int ERROR_NO_NETWORK = -1001; // 没有网络
    public static final int ERROR_NO_MEMORY = -1002; // 内存不足
    public static final int ERROR_NOT_INSTALLED = -1003; // 没有安装

    /**
     * Loaders being downloaded or loaded, keyed by buildModuleKey, so two requests with the same
     * name and url share one entry; hasPendingResources reads its size.
     */
    private ConcurrentHashMap<String, PluginLoader> pendingModules = new ConcurrentHashMap<>();

    private static class ResourceHolder {
        public static ResourceModuleManager INSTANCE = new ResourceModuleManager();
    }

    private ResourceModuleManager() {
    }

    public static ResourceModuleManager getInstance() {
        return ResourceHolder.INSTANCE;
    }

    @Override
    public void startResource(final Context context, final PluginLoader loader, Object tag, boolean isPause,
                              final DelegatingDownloadListener listener, final PluginCallback callback) {
        if (!(loader instanceof ResourcePluginLoader)) {
            return;
        }

        final ResourcePluginLoader resourcePlugin = (ResourcePluginLoader) loader;
        String saveFilePath = resourcePlugin.getPluginPath();
        final File saveLib = new File(saveFilePath);

        SharedPrefsPluginStore.getInstance(context).load(resourcePlugin.pluginName, new PluginStore.LoadCallback() {

            @Override
            public void onLoaded(@NonNull PluginMeta meta) {
                // For example, stored versionCode 3 with maxVersion 1 and requested version 3
                // skips the download, requested version 4 downloads, and a stored maxVersion of
                // -1001 from an earlier network failure downloads again.
                if (meta.versionCode >= loader.version && meta.maxVersion == RESULT_SUCCESS) {
                    if (callback != null) {
                        // 通知调用方
                        callback.onResult(false);
                    }
                } else {
                    pendingModules.put(buildModuleKey(resourcePlugin), resourcePlugin);
                    Log.d(TAG, "offer module: " + loader.pluginName);
                    downloadResource(context, saveLib, resourcePlugin, tag, isPause, listener, callback);
                }
            }

            @Override
            public void onEmpty() {
                // Nothing is stored for this plugin yet, so it is always downloaded.
                pendingModules.put(buildModuleKey(resourcePlugin), resourcePlugin);
                Log.d(TAG, "offer module: " + loader.pluginName);
                downloadResource(context, saveLib, resourcePlugin, tag, isPause, listener, callback);
            }
        });
    }

    @Override
    public void setDownloadPaused(boolean isPause) {
    }

    @Override
    public void cancelResource(String moduleName) {
    }

    @Override
    public boolean isResourceInstalled(String moduleName) {
        return false;
    }

    @Override
    public boolean hasPendingResources() {
        return !pendingModules.isEmpty();
    }

    private void downloadResource(final Context context, final File saveFile, final PluginLoader loader,
                                  Object tag, boolean isPause, final DelegatingDownloadListener downloadListener,
                                  final PluginCallback callback) {
        try {
            // The chained listener is attached before the task can start, so completion always
            // reaches installResource.
            listenResourceDownload(context, saveFile, loader, downloadListener, callback);

            // Uses url and getPluginPath, the same path saveFile was built from, so repeat
            // requests map to the same registered task.
            int id = FileDownloadUtils.generateId(loader.url, loader.getPluginPath());
            BaseDownloadTask task = DownloadManager.getInstance().getRunningTask(id);
            if (task == null) {
                task = FileDownloader.getImpl()
                        .create(loader.url)
                        .setPath(saveFile.getPath())
                        .setCallbackProgressTimes(100)
                        .setListener(downloadListener);

                Log.d(TAG, "new task, download resource! task url: " + loader.url);
                if (!task.isRunning()) {
                    task.start();
                    Log.d(TAG, "download, start task, id: " +
                            task.getId() + ", module id: " + loader.pluginName);
                } else {
                    Log.d(TAG, "download, task already running, id: " +
                            task.getId() + ", module id: " + loader.pluginName);
                }
            } else {
                Log.d(TAG, "old task, download resource! task url: " + loader.url);
                // For an existing task, isPause true pauses it instead of resuming.
                if (isPause) {
                    task.pause();
                    Log.d(TAG, "download, pause task, id: " +
                            task.getId() + ", module id: " + loader.pluginName);
                } else {
                    if (!task.isRunning()) {
                        // reuse() is needed before a task that has already run can be started
                        // again.
                        task.reuse();
                        task.start();
                        Log.d(TAG, "download, reuse task, id: " + task.getId() + ", module id: " + loader.pluginName);
                    } else {
                        Log.d(TAG, "download, task already running, id: " +
                                task.getId() + ", module id: " + loader.pluginName);
                    }
                }
            }
            DownloadManager.getInstance().addRunningTask(task);
            DownloadManager.getInstance().setTaskTag(task.getId(), tag);
            DownloadManager.getInstance().isDownloadedFileExists(task.getId(), task.getTargetFilePath());
        } catch (Exception e) {
            Log.e(TAG, "download may occurred an error! error: " + e.getMessage());
            // A setup exception drops the pending entry and reports onComplete, but writes nothing
            // to the store, so the next request downloads again.
            pendingModules.remove(buildModuleKey(loader));
            Log.d(TAG, "poll module: " + loader.pluginName + ", download error!");
            if (callback != null) {
                // 通知调用方
                callback.onComplete();
            }
        }
    }

    private void listenResourceDownload(final Context context, final File saveFile, final PluginLoader loader,
                                      final DelegatingDownloadListener downloadListener, final PluginCallback callback) {
        DelegatingDownloadListener listener = new DelegatingDownloadListener() {
            @Override
            public void completed(BaseDownloadTask task) {
                // The loaders passed in by startResource are always ResourcePluginLoader, so
                // completion always leads to installResource.
                if (loader instanceof ResourcePluginLoader) {
                    installResource(context, (ResourcePluginLoader) loader, callback);
                }
            }

            @Override
            public void error(BaseDownloadTask task, Throwable ex) {
                // Out-of-space is stored as ERROR_NO_MEMORY and every other failure as
                // ERROR_NO_NETWORK; neither equals RESULT_SUCCESS, so the next request downloads
                // again.
                if (ex instanceof FileDownloadOutOfSpaceException) {
                    Toast.makeText(context, "sdcard is full!", Toast.LENGTH_SHORT).show();
                    recordResult(context, ERROR_NO_MEMORY, loader);
                } else {
                    recordResult(context, ERROR_NO_NETWORK, loader);
                }

                if (callback != null) {
                    // 通知调用方
                    callback.onComplete();
                }
                pendingModules.remove(buildModuleKey(loader));
                Log.d(TAG, "poll module: " + loader.pluginName +
                        ", download failed: " + ex.getMessage());
            }
        };
        downloadListener.setNext(listener);
    }

    private void installResource(final Context context, final ResourcePluginLoader loader, final PluginCallback callback) {
        Runnable installTask = new Runnable() {
            @Override
            public void run() {
                // Runs on the task executor; the boolean returned by load alone decides whether
                // success or failure is recorded.
                boolean isSuccess = loader.load(context, null, null);
                // store result
                if (isSuccess) {
                    recordResult(context, RESULT_SUCCESS, loader);
                    if (callback != null) {
                        // 通知调用方
                        callback.onResult(false);
                    }
                } else {
                    recordResult(context, RESULT_FAILED, loader);
                    if (callback != null) {
                        // 通知调用方
                        callback.onComplete();
                    }
                }

                pendingModules.remove(buildModuleKey(loader));
                Log.d(TAG, "poll module: " + loader.pluginName + ", install lib");
            }
        };
        ThreadPoolManager.getInstance().getTaskExecutor().execute(installTask);
    }

    /**
     * Stores the loader's name and version, keeps its retryCount in minVersion and the result code
     * in maxVersion, which startResource reads back; the version also goes to the separate
     * preference file for every recorded result, failures included.
     */
    private void recordResult(Context context, int result, PluginLoader loader) {
        if (loader instanceof ResourcePluginLoader) {
            ResourcePluginLoader resourcePlugin = (ResourcePluginLoader) loader;
            PluginMeta meta = new PluginMeta();
            meta.name = resourcePlugin.pluginName;
            meta.versionCode = resourcePlugin.version;
            meta.minVersion = resourcePlugin.retryCount;
            meta.maxVersion = result;
            SharedPrefsPluginStore.getInstance(context).save(meta, null);

            saveInstalledVersion(context, resourcePlugin.pluginName, resourcePlugin.version);
        }
    }

    private void saveInstalledVersion(Context context, String name, int version) {
        // The application context keeps the preference write from depending on an activity, and
        // commit writes synchronously on the calling thread.
        SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences("share_res_sp", Context.MODE_PRIVATE).edit();
        editor.putInt(name, version);
        editor.commit();
    }

    private String buildModuleKey(PluginLoader loader) {
        // The key is the MD5 of name followed by url, so the same name at a different url gets its
        // own pending entry.
        return Md5Util.md5(loader.pluginName + loader.url);
    }
}
