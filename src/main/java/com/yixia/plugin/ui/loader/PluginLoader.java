/*
 * Singleton that decides whether a plugin's library modules must be fetched and, if so, fetches
 * their configuration and starts loading them, reporting through a PluginCallback. Each entry
 * point first checks for pending resources and for a complete local copy. Otherwise it gets the
 * module config in one of two ways: by querying the installed plugin's package and version, or by
 * fetching the plugin list. It then parses that config off the main thread in checkLib and starts
 * one load task per module. ResourceCache keeps the package name between runs, and ModuleConfig
 * keeps the parsed modules that isLoaded, notifyLoaded and loadAllLibs read, so config must be
 * parsed before libs are loaded.
 */
package com.yixia.plugin.ui.loader;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.liulishuo.filedownloader.FileDownloader;
import com.qihoo360.replugin.RePlugin;
import com.yixia.plugin.tools.api.plugins.data.PluginInfo;
import com.yixia.plugin.tools.download.DelegatingDownloadListener;
import com.yixia.plugin.tools.download.DownloadManager;
import com.yixia.plugin.tools.module.ResourceModuleManager;
import com.yixia.plugin.tools.plugin.PluginCallback;
import com.yixia.plugin.tools.list.CachingPluginList;
import com.yixia.plugin.tools.list.RemotePluginList;
import com.yixia.plugin.tools.module2.ModuleConfig;
import com.yixia.plugin.tools.module2.ModulePaths;
import com.yixia.plugin.tools.task.PluginInfoTask;
import com.yixia.plugin.tools.task.PluginListTask;
import com.yixia.plugin.tools.task.PluginLoadTask;
import com.yixia.plugin.ui.R;
import com.yixia.plugin.ui.a.ConfirmDialog;

import java.util.List;
import java.util.Map;

import yixia.lib.core.api.request.ApiClient;
import yixia.lib.core.api.request.ApiRequest.ApiCallback;
import yixia.lib.core.util.AppContext;
import yixia.lib.core.util.ThreadPoolManager;
import video.network.NetworkUtils;

public class PluginLoader {
    private static final String TAG = com.yixia.plugin.ui.loader.PluginLoader.class.getSimpleName();
    /**
     * Each task is created once in the constructor and reused for every request sent through
     * ApiClient.
     */
    private PluginInfoTask fetcher;
    private PluginLoadTask store;
    private PluginListTask client;

    private PluginLoader() {
        // The download listener is registered when the singleton is first built, before any load
        // task can start a download.
        DownloadManager.getInstance().registerDownloadListener();
        this.fetcher = new PluginInfoTask();
        this.store = new PluginLoadTask();
        // The list task reads through a caching wrapper around the remote list source.
        this.client = new PluginListTask(CachingPluginList.getInstance(RemotePluginList.getInstance()));
    }

    /**
     * The holder class is initialized on the first call, so the constructor runs once, lazily.
     */
    public static PluginLoader getInstance() {
        return PluginLoader.InstanceHolder.instance;
    }

    /**
     * With a pending resource job only a toast appears and the callback is never called. When
     * everything is current, callback.onResult(false) fires once per module. Otherwise a stored,
     * installed package takes the version-query path and anything else takes the list path; a
     * failed fetch ends in callback.onComplete().
     */
    public void load(final PluginCallback callback) {
        if (ResourceModuleManager.getInstance().hasPendingResources()) {
            Log.d(TAG, "SoLoader, load(listener)");
            Toast.makeText(AppContext.getContext(), R.string.bb_friend_toast_loading, Toast.LENGTH_SHORT).show();
        } else if (this.isLoaded()) {
            this.notifyLoaded(callback, false);
        } else {
            // An empty stored name, or a name RePlugin does not report as installed, sends this
            // call down the plugin-list path instead.
            String packageName = ResourceCache.getInstance(AppContext.getContext()).getPackageName();
            if (!TextUtils.isEmpty(packageName) && RePlugin.isPluginInstalled(packageName)) {
                this.fetchPluginInfo(new PluginLoader.LoadCallback() {
                    public void onSuccess() {
                        if (!NetworkUtils.isWifi(AppContext.getContext())) {
                            // Off Wi-Fi, the list is only refreshed. No libs
                            // are loaded and the callback gets nothing on this path.
                            PluginLoader.this.fetchPluginList(null);
                        } else {
                            PluginLoader.this.loadAllLibs(callback);
                        }

                    }

                    public void onFailure() {
                        if (callback != null) {
                            callback.onComplete();
                        }

                    }
                });
            } else {
                this.fetchPluginList(new PluginLoader.LoadCallback() {
                    public void onSuccess() {
                        PluginLoader.this.loadAllLibs(callback);
                    }

                    public void onFailure() {
                        if (callback != null) {
                            callback.onComplete();
                        }

                    }
                });
            }

        }
    }

    /**
     * Follows the same decision path as load, but also tracks a mobile-data flag. After a
     * successful fetch, loading goes through loadAfterConfirm, which may ask the user first. A
     * failed fetch shows a config-error toast before callback.onComplete().
     */
    public void loadFromActivity(final Activity activity, final PluginCallback callback) {
        if (ResourceModuleManager.getInstance().hasPendingResources()) {
            Log.d(TAG, "SoLoader, load(activity, listener)");
            Toast.makeText(AppContext.getContext(), R.string.bb_friend_toast_loading, Toast.LENGTH_SHORT).show();
        } else {
            boolean isUnderMobile = false;
            // The flag is set only when Wi-Fi is off and a mobile link exists; on Wi-Fi, and also
            // when fully offline, it stays false.
            if (!NetworkUtils.isWifi(AppContext.getContext()) && NetworkUtils.isMobile(AppContext.getContext())) {
                isUnderMobile = true;
            }

            if (this.isLoaded()) {
                // When already loaded no dialog is shown; the flag is instead passed to each
                // onResult call.
                this.notifyLoaded(callback, isUnderMobile);
            } else {
                String packageName = ResourceCache.getInstance(AppContext.getContext()).getPackageName();
                if (!TextUtils.isEmpty(packageName) && RePlugin.isPluginInstalled(packageName)) {
                    this.fetchPluginInfo(new PluginLoader.LoadCallback() {
                        public void onSuccess() {
                            PluginLoader.this.loadAfterConfirm(activity, callback);
                        }

                        public void onFailure() {
                            Toast.makeText(AppContext.getContext(), R.string.bb_friend_toast_loading_config_error, Toast.LENGTH_SHORT).show();
                            if (callback != null) {
                                callback.onComplete();
                            }

                        }
                    });
                } else {
                    this.fetchPluginList(new PluginLoader.LoadCallback() {
                        public void onSuccess() {
                            PluginLoader.this.loadAfterConfirm(activity, callback);
                        }

                        public void onFailure() {
                            Toast.makeText(AppContext.getContext(), R.string.bb_friend_toast_loading_config_error, Toast.LENGTH_SHORT).show();
                            if (callback != null) {
                                callback.onComplete();
                            }

                        }
                    });
                }

            }
        }
    }

    /**
     * Sends the installed plugin's package and version to ApiClient, then hands the returned JSON
     * to checkLib. Offline, only a toast appears and neither callback method runs. The same silent
     * return happens if the stored package is not installed. When parseConfig returns false,
     * checkLib calls onComplete, which this method turns into onFailure.
     */
    private void fetchPluginInfo(final PluginLoader.LoadCallback callback) {
        if (!NetworkUtils.isConnected(AppContext.getContext())) {
            Toast.makeText(AppContext.getContext(), R.string.bb_friend_toast_no_network, Toast.LENGTH_SHORT).show();
        } else {
            PluginInfoTask.PluginInfoParams params = new PluginInfoTask.PluginInfoParams();
            ResourceCache cache = ResourceCache.getInstance(AppContext.getContext());
            String packageName = cache.getPackageName();
            // The check is repeated here because this method reads the package name itself rather
            // than taking it from the caller.
            if (!TextUtils.isEmpty(packageName) && RePlugin.isPluginInstalled(packageName)) {
                params.setPackageName(packageName);
                int versionCode = RePlugin.getPluginVersion(packageName);
                params.setVersionCode(versionCode);
                ApiClient.getInstance().execute(this.fetcher, params, new ApiCallback<PluginInfoTask.PluginInfoResult>() {
                    public void onSuccess(PluginInfoTask.PluginInfoResult result) {
                        PluginLoader.this.checkLib(result.getJson(), new PluginCallback() {
                            // The argument is not needed here, because onResult only arrives when
                            // parseConfig returned true.
                            public void onResult(boolean need) {
                                if (callback != null) {
                                    callback.onSuccess();
                                }

                            }

                            public void onComplete() {
                                if (callback != null) {
                                    callback.onFailure();
                                }

                            }
                        });
                    }

                    public void onFailure() {
                        if (callback != null) {
                            callback.onFailure();
                        }

                    }
                });
            }

        }
    }

    /**
     * Without a network only a toast is shown. An empty list or a null first entry never
     * reaches the callback.
     */
    private void fetchPluginList(final PluginLoader.LoadCallback callback) {
        if (!NetworkUtils.isConnected(AppContext.getContext())) {
            Toast.makeText(AppContext.getContext(), R.string.bb_friend_toast_no_network, Toast.LENGTH_SHORT).show();
        } else {
            ApiCallback<PluginListTask.PluginListResult> listCallback = new ApiCallback<PluginListTask.PluginListResult>() {
                public void onSuccess(PluginListTask.PluginListResult result) {
                    List<PluginInfo> pluginList = result.getList();
                    if (pluginList != null && pluginList.size() != 0) {
                        // Only the first entry is used; any later entries are ignored.
                        PluginInfo pluginInfo = pluginList.get(0);
                        if (pluginInfo == null) {
                            Toast.makeText(AppContext.getContext(), R.string.bb_friend_toast_loading_config_error, Toast.LENGTH_SHORT).show();
                        } else {
                            String packageName = pluginInfo.packageName;
                            // Storing the name lets later calls take the fetchPluginInfo path once
                            // RePlugin reports the package as installed.
                            ResourceCache.getInstance(AppContext.getContext()).setPackageName(packageName);
                            // checkLib takes a JSON string, so the entry's resource is wrapped
                            // under a "result" key and serialized, giving {"result":<resource>}.
                            JsonObject json = new JsonObject();
                            json.add("result", pluginInfo.resource);
                            PluginLoader.this.checkLib(json.toString(), new PluginCallback() {
                                public void onResult(boolean need) {
                                    if (callback != null) {
                                        callback.onSuccess();
                                    }

                                }

                                public void onComplete() {
                                    if (callback != null) {
                                        callback.onFailure();
                                    }

                                }
                            });
                        }
                    } else {
                        Toast.makeText(AppContext.getContext(), R.string.bb_friend_toast_loading_config_error, Toast.LENGTH_SHORT).show();
                    }

                }

                public void onFailure() {
                    if (callback != null) {
                        callback.onFailure();
                    }
                }
            };
            PluginListTask.PluginListParams params = new PluginListTask.PluginListParams(1);
            // The result handler is always sent, so a null callback still saves and parses the list.
            ApiClient.getInstance().execute(this.client, params, listCallback);
        }
    }

    /**
     * Loads right away unless the device is off Wi-Fi and on mobile data; in that case the user
     * must confirm first. Cancelling loads nothing and leaves the PluginCallback uncalled. A null
     * activity does the same, since showConfirmDialog then returns without showing a dialog.
     */
    private void loadAfterConfirm(Activity activity, final PluginCallback callback) {
        boolean isUnderMobile = false;
        if (!NetworkUtils.isWifi(AppContext.getContext())) {
            isUnderMobile = true;
        }

        // Example: off Wi-Fi with no mobile link, isUnderMobile is true but isMobile is false, so
        // loading starts without a dialog.
        if (isUnderMobile && NetworkUtils.isMobile(AppContext.getContext())) {
            PluginLoader.LoadCallback loadCallback = new PluginLoader.LoadCallback() {
                public void onSuccess() {
                    PluginLoader.this.loadAllLibs(callback);
                }

                // Nothing to do here, because the dialog's cancel path never calls this
                // LoadCallback.
                public void onFailure() {
                }
            };
            this.showConfirmDialog(activity, loadCallback);
        } else {
            this.loadAllLibs(callback);
        }

    }

    /**
     * Both buttons dismiss the dialog. Only confirm runs the LoadCallback, and it runs before the
     * dismissal.
     */
    private void showConfirmDialog(Activity activity, final PluginLoader.LoadCallback callback) {
        if (activity != null) {
            final ConfirmDialog dialog = new ConfirmDialog(activity, activity.getString(R.string.bb_friend_dialog_title_download), activity.getString(R.string.bb_friend_dialog_yes), activity.getString(R.string.bb_friend_dialog_no));
            dialog.setListener(new ConfirmDialog.ConfirmListener() {
                public void onConfirm() {
                    if (callback != null) {
                        callback.onSuccess();
                    }

                    dialog.dismiss();
                }

                public void onCancel() {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    // True when the module config is ready and every local resource is current and present.
    private boolean isLoaded() {
        Map<String, Integer> modules = ModuleConfig.getInstance().getVersions();
        // isConfigReady is tested first, so with no parsed config the cache is never consulted.
        return ModuleConfig.getInstance().isConfigReady() && !ResourceCache.getInstance(AppContext.getContext()).needsUpdate(modules) && ResourceCache.getInstance(AppContext.getContext()).isResourceReady(modules.keySet());
    }

    /**
     * onResult fires once per configured module: three modules give three onResult(underMobile)
     * calls, and a count of 0 gives none.
     */
    private void notifyLoaded(PluginCallback callback, boolean underMobile) {
        if (callback != null) {
            int count = ModuleConfig.getInstance().getModuleCount();

            for (int i = 0; i < count; ++i) {
                callback.onResult(underMobile);
            }
        }

    }

    /**
     * Starts one load task per parsed module entry, using the map key as the lib name. An empty
     * map starts nothing and leaves the callback uncalled.
     */
    private void loadAllLibs(PluginCallback callback) {
        Map<String, ModuleConfig.ModuleEntry> entries = ModuleConfig.getInstance().getEntries();

        for (Map.Entry<String, ModuleConfig.ModuleEntry> entry : entries.entrySet()) {
            ModuleConfig.ModuleEntry module = entry.getValue();
            this.loadLib(entry.getKey(), module.url, module.version, module.crc, callback);
        }

    }

    /**
     * The download id is derived from the URL and the versioned APK path. replaceListener
     * therefore attaches a fresh DelegatingDownloadListener to any task FileDownloader already
     * runs for that same URL and path, before the load task starts.
     */
    private void loadLib(String libName, String url, int version, String crc, PluginCallback callback) {
        String path = ModulePaths.getApkPath(libName, version, url);
        int downloadId = FileDownloadUtils.generateId(url, path);
        DelegatingDownloadListener downloadListener = new DelegatingDownloadListener();
        FileDownloader.getImpl().replaceListener(downloadId, downloadListener);
        this.runLoadTask(AppContext.getContext(), libName, version, crc, url, null, false, downloadListener, callback);
    }

    private void runLoadTask(Context context, String libName, int version, String crc, String url, Object extra, boolean option,
            DelegatingDownloadListener listener, PluginCallback pluginCallback) {
        // The caller's PluginCallback travels inside LoadParams; the ApiCallback below only logs.
        PluginLoadTask.LoadParams params = new PluginLoadTask.LoadParams(context, libName, version, url, crc, extra, option, listener, pluginCallback);
        ApiClient.getInstance().execute(this.store, params, new ApiCallback<PluginLoadTask.LoadResult>() {
            public void onSuccess(PluginLoadTask.LoadResult result) {
                Log.d(PluginLoader.TAG, "won't be called!");
            }

            public void onFailure() {
                Log.d(PluginLoader.TAG, "won't be called!");
            }
        });
    }

    /**
     * Parses the config on the background executor and reports back on the main executor. A true
     * parse result becomes onResult(false) and a false one becomes onComplete(), which the fetch
     * methods treat as success and failure.
     */
    private void checkLib(final String module, final PluginCallback callback) {
        ThreadPoolManager.getInstance().getBackgroundExecutor().execute(new Runnable() {
            public void run() {
                final boolean need = ModuleConfig.getInstance().parseConfig(module);
                ThreadPoolManager.getInstance().getMainExecutor().execute(new Runnable() {
                    public void run() {
                        if (callback != null) {
                            if (need) {
                                callback.onResult(false);
                            } else {
                                callback.onComplete();
                            }
                        }

                    }
                });
            }
        });
    }

    /**
     * Success-or-failure outcome passed from a fetch step to the step that follows it.
     */
    interface LoadCallback {
        void onSuccess();

        void onFailure();
    }

    private static class InstanceHolder {
        private static final PluginLoader instance = new PluginLoader();
    }
}
