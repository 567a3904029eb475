/*
 * Decides how to open the video plugin screens (capture, import, publish, edit) hosted by
 * RePlugin: it loads shared resources, fetches the remote plugin list, downloads or installs the
 * plugin when needed, and then starts its activity. Most public entry points first try an already
 * installed plugin through tryStartInstalledPlugin. Otherwise they check free storage and run
 * PluginLoader, and once every module has reported, startWhenInstalled continues on the main
 * thread, may ask the user to confirm an update, and hands off to loadPlugin. loadPlugin then
 * fetches the list, launches the installed plugin, or queues a PluginInstallTask job. Launch
 * intents carry theme, login and record-size extras plus caller params. The record size lives in
 * static ResolutionCodes fields that startCapture fills from remote or cached resolution data.
 */
package com.yixia.plugin.ui.loader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.liulishuo.filedownloader.FileDownloader;
import com.qihoo360.replugin.RePlugin;
import com.yixia.plugin.tools.api.plugins.data.PagedPluginList;
import com.yixia.plugin.tools.api.plugins.data.PluginInfo;
import com.yixia.plugin.tools.api.resolution.ResolutionCodes;
import com.yixia.plugin.tools.api.resolution.data.ResolutionAllResponse;
import com.yixia.plugin.tools.api.resolution.data.ResolutionItem;
import com.yixia.plugin.tools.api.resolution.data.ResolutionResponse;
import com.yixia.plugin.tools.download.DelegatingDownloadListener;
import com.yixia.plugin.tools.download.DownloadManager;
import com.yixia.plugin.tools.module.ModuleManager;
import com.yixia.plugin.tools.module.PluginModuleManager;
import com.yixia.plugin.tools.plugin.PluginCallback;
import com.yixia.plugin.tools.module2.ModuleConfig;
import com.yixia.plugin.tools.module2.ModulePaths;
import com.yixia.plugin.tools.list.CachingPluginList;
import com.yixia.plugin.tools.list.RemotePluginList;
import com.yixia.plugin.tools.task.PluginInstallTask;
import com.yixia.plugin.tools.task.PluginListTask;
import com.yixia.plugin.tools.shoot.LoginStateUtil;
import com.yixia.plugin.tools.shoot.ShootPluginStats;
import com.yixia.plugin.tools.shoot.TransitionUtil;
import com.yixia.plugin.tools.shoot.ViewAttributeUtil;
import com.yixia.plugin.ui.R;
import com.yixia.plugin.ui.a.ConfirmDialog;
import com.yixia.plugin.ui.resolution.CompositeResolutionRepository;
import com.yixia.plugin.ui.resolution.LocalResolutionRepository;
import com.yixia.plugin.ui.resolution.RemoteResolutionRepository;
import com.yixia.plugin.ui.resolution.ResolutionRepository;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import yixia.lib.core.async.task.AsyncTaskRunner;
import yixia.lib.core.async.task.TaskCallbacks;
import yixia.lib.core.util.AppContext;
import yixia.lib.core.util.ThreadPoolManager;
import video.network.NetworkUtils;
import com.kg.v1.device.DeviceInfo;
import com.kg.v1.download.storage.StorageUtils;

/**
 * 插件模块加载逻辑控制类
 */

public class PluginLauncher {

    /**
     * These four codes are the only indexes that findPluginInfo, createPluginInfo and loadPlugin
     * accept. Any other value makes the first two return null and makes loadPlugin log an error
     * and stop.
     */
    public static final int TYPE_CAPTURE = 1;
    public static final int TYPE_IMPORT = 2;
    public static final int TYPE_PUBLISH = 3;
    public static final int TYPE_EDIT = 4;

    private static final String TAG = PluginLauncher.class.getSimpleName();

    /**
     * Bound to the main looper, so toasts, dialogs and delayed steps raised from callbacks on
     * worker threads run on the UI thread.
     */
    private Handler mainHandler;

    /**
     * pluginService fetches the plugin list through a caching wrapper around the remote list, and
     * resourceService runs download-and-install jobs. Both are executed through AsyncTaskRunner.
     */
    private PluginListTask pluginService;
    private PluginInstallTask resourceService;

    /**
     * Only SingletonHolder calls this, so the download listener registration and the task
     * construction happen once, on the first getInstance() call.
     */
    private PluginLauncher() {
        this.mainHandler = new Handler(Looper.getMainLooper());

        DownloadManager.getInstance().registerDownloadListener();

        pluginService = new PluginListTask(CachingPluginList.getInstance(RemotePluginList.getInstance()));
        resourceService = new PluginInstallTask();
    }

    /**
     * 启动默认插件 拍摄
     */
    public void startCapture() {
        // Passing false means low storage makes this return silently, without a toast.
        if (!hasEnoughMemory(false)) {  // 不够资源 直接返回
            return;
        }
        // PluginLoader calls onResult once per module. The counter lives inside this anonymous
        // callback, so every load call counts from zero.
        PluginLoader.getInstance().load(new PluginCallback() {
            int loadedCount = 0;

            @Override
            public void onResult(boolean success) {
                loadedCount++;
                int moduleCount = ModuleConfig.getInstance().getModuleCount();
                // The module count is reread on each result. With two modules, the first onResult
                // only raises the counter to 1, and the second reaches 2 and starts the capture
                // flow. If the count is 0, the very first result triggers it.
                if (loadedCount >= moduleCount) {
                    Log.d(TAG, "load resource success!");
                    Log.d(TAG, "begin start capture plugin!");
                    // startCaptureWhenReady restores and fetches the plugin list, so it is handed
                    // to the background executor instead of running on the loader's callback
                    // thread.
                    ThreadPoolManager.getInstance().getBackgroundExecutor().execute(new java.lang.Runnable() {
                        @Override
                        public void run() {
                            startCaptureWhenReady();
                        }
                    });
                }
            }

            @Override
            public void onComplete() {
                // Failure is only logged. Nothing is retried and no message reaches the user.
                Log.e(TAG, "load resource failed!");
            }
        });

        // 将分辨率的配置信息保存缓存
        CompositeResolutionRepository compositeResolutionRepository = CompositeResolutionRepository.getInstance(
                RemoteResolutionRepository.getInstance()
                , LocalResolutionRepository.getInstance()
        );
        // Both resolution calls start right after the load request is issued, without waiting for
        // it, and share one composite repository of remote and local sources.
        saveResolutionPref(compositeResolutionRepository);
        // Fills ResolutionCodes.recordWidth and recordHeight, which startPluginActivity copies
        // into every launch intent.
        loadRecordSizeWithFallback(compositeResolutionRepository);
    }

    /**
     * 启动拍摄
     */
    public void startCaptureWithMusic(final Activity mContext, String id, String musicTitle, String musicDownloadUrl, int tag) {
        // A null title or URL becomes an empty string, so the map always holds four String values.
        // The tag is stored as its decimal text, for example 5 becomes "5".
        final Map<String, Object> params = new HashMap<>();
        params.put("musicID", id);
        params.put("source", String.valueOf(tag));
        if (musicTitle == null) {
            musicTitle = "";
        }
        params.put("musicTitle", musicTitle);
        if (musicDownloadUrl == null) {
            musicDownloadUrl = "";
        }
        params.put("musicDownloadUrl", musicDownloadUrl);
        // If the capture plugin is already installed, it is launched here, and both the storage
        // check and the resource load are skipped.
        if (tryStartInstalledPlugin(mContext, PluginLauncher.TYPE_CAPTURE, params)) {
            return;
        }
        // With true, a low-storage toast is posted to the main thread before returning.
        if (!hasEnoughMemory(true)) {  // 不够资源 直接返回
            return;
        }
        PluginLoader.getInstance().loadFromActivity(mContext, new PluginCallback() {
            int loadedCount = 0;

            @Override
            public void onResult(boolean success) {
                loadedCount++;
                int moduleCount = ModuleConfig.getInstance().getModuleCount();
                if (loadedCount >= moduleCount) {
                    Log.d(TAG, "load resource success!");
                    Log.d(TAG, "begin start capture plugin!");
                    // The success flag of the last module result becomes refresh.
                    // startWhenInstalled only offers the update dialog when that flag is true.
                    startWhenInstalled(mContext, PluginLauncher.TYPE_CAPTURE, params, success);
                }
            }

            @Override
            public void onComplete() {
                Log.e(TAG, "load resource failed!");
            }
        });
    }

    /**
     * 根据插件索引启动插件
     *
     * @param index    插件索引
     */
    public void startPluginAction(final Activity mContext, final int index) {
        // Passing null params means the plugin receives only the standard extras that
        // startPluginActivity adds.
        if (tryStartInstalledPlugin(mContext, index, null)) {
            return;
        }
        if (!hasEnoughMemory(true)) {  // 不够资源 直接返回
            return;
        }
        PluginLoader.getInstance().loadFromActivity(mContext, new PluginCallback() {
            int loadedCount = 0;
            // total is read once, when the callback is created. startCaptureWithMusic instead
            // rereads the module count on every result.
            final int total = ModuleConfig.getInstance().getModuleCount();

            @Override
            public void onResult(boolean success) {
                loadedCount++;
                if (loadedCount >= total) {
                    Log.d(TAG, "load resource success!");
                    Log.d(TAG, "begin start capture plugin!");
                    startWhenInstalled(mContext, index, null, success);
                }
            }

            @Override
            public void onComplete() {
                Log.e(TAG, "load resource failed!");
            }
        });
    }

    /**
     * 根据插件索引启动插件
     *
     * @param index    插件索引
     */
    public void startPluginWithParams(final Activity mContext, final int index, final Map<String, ?> params) {
        // Same flow as startPluginAction, except the caller's params are forwarded into the intent
        // extras.
        if (tryStartInstalledPlugin(mContext, index, params)) {
            return;
        }
        if (!hasEnoughMemory(true)) {  // 不够资源 直接返回
            return;
        }
        PluginLoader.getInstance().loadFromActivity(mContext, new PluginCallback() {
            int loadedCount = 0;
            final int total = ModuleConfig.getInstance().getModuleCount();

            @Override
            public void onResult(boolean success) {
                loadedCount++;
                if (loadedCount >= total) {
                    Log.d(TAG, "load resource success!");
                    Log.d(TAG, "begin start capture plugin!");
                    startWhenInstalled(mContext, index, params, success);
                }
            }

            @Override
            public void onComplete() {
                Log.e(TAG, "load resource failed!");
            }
        });
    }

    /**
     * 通过类名直接启动
     */
    public void startPluginByClass(final Activity mContext, final String className, final Map<String, ?> params) {
        // Maps a known activity class name to its type code. An unrecognised name becomes -1 and
        // the method returns without doing anything.
        int index = PluginLauncher.TYPE_CAPTURE;

        switch (className) {
            case "com.yixia.videoeditorplugin.ui.VideoEditorActivity":
                index = PluginLauncher.TYPE_EDIT;
                break;
            case "com.yixia.capture.ui.capture.CaptureActivity":
                index = PluginLauncher.TYPE_CAPTURE;
                break;
            case "com.yixia.publish.VSPublishActivity":
                index = PluginLauncher.TYPE_PUBLISH;
                break;

            default:
                index = -1;
                break;
        }

        if (index == -1) {
            return;
        }
        // Unlike the other entry points, no storage check runs before the resource load.
        if (tryStartInstalledPlugin(mContext, index, params)) {
            return;
        }
        // Copied into a final local so the anonymous callback can capture the chosen type.
        final int pluginType = index;
        PluginLoader.getInstance().loadFromActivity(mContext, new PluginCallback() {
            int loadedCount = 0;
            final int total = ModuleConfig.getInstance().getModuleCount();

            @Override
            public void onResult(boolean success) {
                loadedCount++;
                if (loadedCount >= total) {
                    Log.d(TAG, "load resource success!");
                    Log.d(TAG, "begin start capture plugin!");
                    startWhenInstalled(mContext, pluginType, params, success);
                }
            }

            @Override
            public void onComplete() {
                Log.e(TAG, "load resource failed!");
            }
        });
    }

    /**
     * 启动插件
     *
     * @param index   插件索引
     */
    public void startPlugin(Activity context, int index, Map<String, ?> params) {
        // Delegates to loadAndStartPlugin, which builds a fixed PluginInfo and never consults the
        // plugin list, download state or free storage.
        loadAndStartPlugin(context, index, params);
    }

    /**
     * 启动拍摄
     */
    private void startCaptureWhenReady() {
        // The saved list is restored first so the PagedPluginList getters can answer before the
        // network fetch completes.
        PagedPluginList.restorePluginList();
        fetchPluginList(new LoadCallback() {
            @Override
            public void onSuccess() {
                // Only on Wi-Fi, the capture plugin's download and install is queued with
                // forceStart false and null listener and callback. On other networks, the fetched
                // list is left unused here.
                if (NetworkUtils.isWifi(AppContext.getContext())) {
                    PluginInfo capturePlugin = PagedPluginList.getCaptureVideoPlugin();
                    if (capturePlugin != null) {
                        downloadAndStartPlugin(AppContext.getContext(), capturePlugin, null, false, null, null);
                    }
                }
            }

            // A failed list fetch is ignored on this path.
            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * 启动插件
     */
    private void loadPlugin(Activity context, int index, Map<String, ?> params) {
        // Reached on the main thread through startWhenInstalled.
        if (context == null) {
            Log.e(TAG, "activity is null!");
            return;
        }
        // Rejects any index outside the four type codes before touching the plugin list.
        if (index != TYPE_CAPTURE && index != TYPE_IMPORT && index != TYPE_PUBLISH && index != TYPE_EDIT) {
            Log.e(TAG, "Illegal action! should be load_capture, load_import or load_publish or load_edit!");
            return;
        }
        PagedPluginList.restorePluginList();
        PluginInfo pluginInfo = findPluginInfo(index);
        // Three cases follow. With no info, the list is fetched, or an offline toast is shown.
        // With modules still pending, only a loading toast is shown. Otherwise the plugin is
        // launched, with a toast first when it is not yet installed.
        if (pluginInfo == null) {
            if (!NetworkUtils.isConnected(AppContext.getContext())) {
                Toast.makeText(AppContext.getContext(), R.string.bb_friend_toast_no_network, Toast.LENGTH_SHORT).show();
            } else {
                Log.d(TAG, "PluginLoader, doLoad(context, index, params, forceStart)-->1");
                Toast.makeText(AppContext.getContext(), R.string.bb_friend_toast_loading, Toast.LENGTH_SHORT).show();
                fetchPluginList(new LoadCallback() {
                    @Override
                    public void onSuccess() {
                        // After the fetch, the refreshed list is read again with the same index.
                        // This local shadows the outer null pluginInfo.
                        PluginInfo pluginInfo = findPluginInfo(index);
                        // checkPluginInfo shows a config-error toast and returns false when the
                        // fetched list still lacks this type.
                        if (checkPluginInfo(pluginInfo)) {
                            launchPlugin(context, pluginInfo, params, true);
                        }
                    }

                    @Override
                    public void onFailure() {
                        Toast.makeText(AppContext.getContext(), R.string.bb_friend_toast_loading_config_error, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } else if (PluginModuleManager.getInstance().hasPendingModules()) {
            Log.d(TAG, "PluginLoader, doLoad(context, index, params, forceStart)-->2");
            Toast.makeText(AppContext.getContext(), R.string.bb_friend_toast_loading, Toast.LENGTH_SHORT).show();
        } else {
            // For a plugin that is not installed, only a toast is chosen here. launchPlugin below
            // still runs even without network and, since the plugin is not installed, takes the
            // download path.
            if (!RePlugin.isPluginInstalled(pluginInfo.packageName)) {
                if (!NetworkUtils.isConnected(AppContext.getContext())) {
                    Toast.makeText(AppContext.getContext(), R.string.bb_friend_toast_no_network, Toast.LENGTH_SHORT).show();
                } else {
                    Log.d(TAG, "PluginLoader, doLoad(context, index, params, forceStart)-->3");
                    Toast.makeText(AppContext.getContext(), R.string.bb_friend_toast_loading, Toast.LENGTH_SHORT).show();
                }
            }
            // refresh is true, so launchPlugin starts directly when the plugin is installed and
            // nothing is pending.
            launchPlugin(context, pluginInfo, params, true);
        }
    }

    /**
     * Returns null for an unknown index or when PagedPluginList holds no entry of that type.
     */
    private PluginInfo findPluginInfo(int index) {
        PluginInfo pluginInfo = null;
        if (index == TYPE_CAPTURE) {
            pluginInfo = PagedPluginList.getCaptureVideoPlugin();
        } else if (index == TYPE_IMPORT) {
            pluginInfo = PagedPluginList.getUploadVideoPlugin();
        } else if (index == TYPE_PUBLISH) {
            pluginInfo = PagedPluginList.getPublishVideoPlugin();
        } else if (index == TYPE_EDIT) {
            pluginInfo = PagedPluginList.getEditVideoPlugin();
        }
        return pluginInfo;
    }

    /**
     * Returns true only for non-null info. Null also shows the config-error toast, so callers need
     * not report it again.
     */
    private boolean checkPluginInfo(PluginInfo pluginInfo) {
        boolean available = false;
        if (pluginInfo == null) {
            Toast.makeText(AppContext.getContext(), R.string.bb_friend_toast_loading_config_error, Toast.LENGTH_SHORT).show();
        } else {
            available = true;
        }
        return available;
    }

    private void fetchPluginList(final LoadCallback callback) {
        PluginListTask.PluginListParams params = new PluginListTask.PluginListParams(1);
        AsyncTaskRunner.getInstance().execute(pluginService, params, new TaskCallbacks.ResultCallback<PluginListTask.PluginListResult>() {

            @Override
            public void onResult(PluginListTask.PluginListResult result) {
                // A null or empty list counts as failure, and the callback gets onFailure.
                List<PluginInfo> plugins = result.getList();
                if (plugins == null || plugins.size() == 0) {
                    if (callback != null) {
                        callback.onFailure();
                    }
                } else {
                    // Only the first entry's package name is stored in ResourceCache. A null first
                    // entry skips that step but still reports success.
                    PluginInfo info = plugins.get(0);
                    if (info != null) {
                        String packageName = info.packageName;
                        ResourceCache.getInstance(AppContext.getContext()).setPackageName(packageName);
                    }
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }
            }

            // Task errors reach the callback as a plain onFailure with no detail.
            @Override
            public void onError() {
                if (callback != null) {
                    callback.onFailure();
                }
            }

        });
    }

    /**
     * 按值的类型把参数放入 intent 的 extras
     */
    private void putExtras(Map<String, ?> params, Intent intent) {
        // Null params add nothing.
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                Object o = entry.getValue();

                // Each value is tested against these types in order and stored with the matching
                // typed overload, for example Integer 7 through putExtra(String, int). Values of
                // any other type, and null values, fail every test and are left out without error.
                if (o instanceof CharSequence) {
                    intent.putExtra(entry.getKey(), (CharSequence) o);
                    continue;
                }

                if (o instanceof Integer) {
                    intent.putExtra(entry.getKey(), (int) o);
                    continue;
                }

                if (o instanceof Long) {
                    intent.putExtra(entry.getKey(), (long) o);
                    continue;
                }

                if (o instanceof Boolean) {
                    intent.putExtra(entry.getKey(), (boolean) o);
                    continue;
                }

                if (o instanceof Short) {
                    intent.putExtra(entry.getKey(), (short) o);
                    continue;
                }

                if (o instanceof Float) {
                    intent.putExtra(entry.getKey(), (float) o);
                    continue;
                }

                if (o instanceof Double) {
                    intent.putExtra(entry.getKey(), (double) o);
                    continue;
                }

                if (o instanceof Character) {
                    intent.putExtra(entry.getKey(), (char) o);
                    continue;
                }

                if (o instanceof Byte) {
                    intent.putExtra(entry.getKey(), (byte) o);
                    continue;
                }

                // Parcelable is tested last, so a value that is also a CharSequence has already
                // been stored as a CharSequence above.
                if (o instanceof Parcelable) {
                    intent.putExtra(entry.getKey(), (Parcelable) o);
                }
            }
        }
    }


    /**
     * Returns whether RePlugin reported the start as successful; callers in this class do not use
     * the result. A non-empty action is preferred over clazz when both are set.
     */
    private boolean startPluginActivity(Context context, PluginInfo pluginInfo, Map<String, ?> params) {
        boolean success;
        // Action path: an implicit intent is resolved by RePlugin within the given package and
        // class.
        if (!TextUtils.isEmpty(pluginInfo.action)) {
            try {
                long start = System.currentTimeMillis();
                Intent intent = new Intent(pluginInfo.action);

                // These standard extras are added before putExtras, so a caller param with the
                // same key, such as user_id, replaces them.
                intent.putExtra("night_model", ViewAttributeUtil.isEnabled() ? "default" : "night");

                intent.putExtra("user_id", LoginStateUtil.getUserId());
                intent.putExtra("user_token", LoginStateUtil.getUserToken());

                // The size comes from static fields set asynchronously by the resolution loaders.
                // A launch made before those finish sends whatever the fields currently hold.
                intent.putExtra("record_width", ResolutionCodes.recordWidth);
                intent.putExtra("record_height", ResolutionCodes.recordHeight);

                putExtras(params, intent);

                // RePlugin 打开插件
                success = RePlugin.startActivity(context, intent, pluginInfo.packageName, pluginInfo.clazz);
                // Runs after every start attempt on this path, whatever RePlugin returned.
                TransitionUtil.disableOverrideTransition(context);

                // Elapsed milliseconds cover building the intent plus the startActivity call, not
                // the plugin's own startup.
                long interval = System.currentTimeMillis() - start;
                // Only capture and import launches are reported, as "1" and "2", chosen by
                // substrings of the action.
                if (pluginInfo.action != null && pluginInfo.action.contains("CAPTURE_INIT")) {
                    Log.d(TAG, "start capture activity, time: " + interval);
                    ShootPluginStats.getInstance().reportPluginLoad("1", interval);
                } else if (pluginInfo.action != null && pluginInfo.action.contains("IMPORT")) {
                    Log.d(TAG, "start import activity, time: " + interval);
                    ShootPluginStats.getInstance().reportPluginLoad("2", interval);
                }
            } catch (Exception e) {
                // Any exception thrown while building or starting the intent on the action path is
                // logged here and turns into false.
                Log.e(TAG, "start activity failed: " + e.getMessage());
                success = false;
            }

        } else if (!TextUtils.isEmpty(pluginInfo.clazz)) {
            // Class path: an explicit intent built by RePlugin.createIntent, with the same extras
            // and caller params as the action path.
            long start = System.currentTimeMillis();
            Intent intent = RePlugin.createIntent(pluginInfo.packageName, pluginInfo.clazz);
            intent.putExtra("night_model", ViewAttributeUtil.isEnabled() ? "default" : "night");
            intent.putExtra("user_id", LoginStateUtil.getUserId());
            intent.putExtra("user_token", LoginStateUtil.getUserToken());

            intent.putExtra("record_width", ResolutionCodes.recordWidth);
            intent.putExtra("record_height", ResolutionCodes.recordHeight);

            putExtras(params, intent);

            // RePlugin 打开插件
            success = RePlugin.startActivity(context, intent);
            TransitionUtil.disableOverrideTransition(context);

            long interval = System.currentTimeMillis() - start;
            if (pluginInfo.action != null && pluginInfo.action.contains("CAPTURE_INIT")) {
                Log.d(TAG, "start capture activity, time: " + interval);
                ShootPluginStats.getInstance().reportPluginLoad("1", interval);
            } else if (pluginInfo.action != null && pluginInfo.action.contains("IMPORT")) {
                Log.d(TAG, "start import activity, time: " + interval);
                ShootPluginStats.getInstance().reportPluginLoad("2", interval);
            }
        } else {
            // Neither an action nor a class name is set, so nothing can be started.
            Log.e(TAG, "start activity failed: action or class name is null!");
            success = false;
        }
        return success;
    }

    /**
     * New callbacks are made for each launch and bound to this activity, so the loading dialog is
     * shown and dismissed on the same screen.
     */
    private void launchPlugin(Activity mContext, PluginInfo pluginInfo, Map<String, ?> params, boolean refresh) {
        PreloadCallback preCallback = createPreloadCallback(mContext);
        ModuleManager.ModuleListener installCallback = createInstallProgressCallback();
        ModuleManager.StartCallback downloadCallback = createDownloadCallback(mContext);
        // Starts directly only when refresh is set, the plugin is installed and no module is
        // pending. Otherwise a download and install is queued with forceStart false, and the
        // preload callback is not used, so no loading dialog appears.
        if (refresh && RePlugin.isPluginInstalled(pluginInfo.packageName)
                && !PluginModuleManager.getInstance().hasPendingModules()) {
            launchPluginWithCallbacks(mContext, pluginInfo, params, preCallback, installCallback, downloadCallback);
        } else {
            downloadAndStartPlugin(mContext, pluginInfo, params, false, installCallback, downloadCallback);
        }
    }

    /**
     * 启动插件
     *
     * @param preCallback   运行前的回调
     */
    private void launchPluginWithCallbacks(final Activity context, final PluginInfo pluginInfo, final Map<String, ?> params,
                                           PreloadCallback preCallback,
                                           final ModuleManager.ModuleListener installCallback,
                                           final ModuleManager.StartCallback downloadCallback) {
        // A running plugin gets its activity started at once, with no dialog and no install task.
        if (RePlugin.isPluginRunning(pluginInfo.packageName)) {
            startPluginActivity(context, pluginInfo, params);
        } else {
            // The loading dialog appears only when the installed version is at least the
            // configured one. The download callbacks dismiss it when the start succeeds or fails.
            if (isPluginUpToDate(pluginInfo)) {
                preCallback.onReady();
            }

            // 200 ms later on the main thread, the install task is queued with forceStart true.
            // This happens even for an up-to-date plugin, so the start itself goes through
            // PluginInstallTask.
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    downloadAndStartPlugin(context, pluginInfo, params, true, installCallback, downloadCallback);
                }
            }, 200);

        }
    }

    /**
     * 加载并启动插件
     *
     * @param index   插件索引
     */
    private void loadAndStartPlugin(final Activity context, final int index, final Map<String, ?> params) {
        // Uses fixed package, action and class values instead of the fetched list. An unknown
        // index returns here.
        final PluginInfo info = createPluginInfo(index);
        if (info == null) return;

        if (RePlugin.isPluginRunning(info.packageName)) {
            startPluginActivity(context, info, params);
        } else {
            // The dialog is shown on the calling thread before any work is handed off.
            createPreloadCallback(context).onReady();  // 显示加载动画
            // The start runs on a pool thread. Dismissal is posted to the main thread 200 ms after
            // startPluginActivity returns, whether or not it succeeded.
            ThreadPoolManager.getInstance().getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    startPluginActivity(context, info, params);
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LoadingDialogManager.getInstance().dismiss(context);
                        }
                    }, 200);
                }
            });
        }
    }


    /**
     * Each call returns a callback that shows the loading dialog for this activity through
     * LoadingDialogManager.
     */
    private PreloadCallback createPreloadCallback(final Activity mContext) {
        return new PreloadCallback() {
            @Override
            public void onReady() {
                LoadingDialogManager.getInstance().show(mContext);
            }
        };
    }


    /**
     * A skipped module shows the load-finished toast, and module errors are ignored.
     */
    private ModuleManager.ModuleListener createInstallProgressCallback() {
        return new ModuleManager.ModuleListener() {
            @Override
            public void onModuleSkipped(String moduleName) {
                Toast.makeText(AppContext.getContext(), R.string.bb_friend_toast_load_finished, Toast.LENGTH_SHORT).show();
            }

            /**
             * 当出现错误
             *
             * @param errCode 错误码
             */
            @Override
            public void onModuleError(String moduleName, int errCode) {

            }
        };
    }


    /**
     * Both the start and the failure outcome dismiss the dialog that the preload callback showed
     * for the same activity.
     */
    private ModuleManager.StartCallback createDownloadCallback(final Activity mContext) {
        return new ModuleManager.StartCallback() {
            @Override
            public void onStarted() {
                LoadingDialogManager.getInstance().dismiss(mContext);
            }

            /**
             * 当插件启动失败
             */
            @Override
            public void onStartFailed() {
                LoadingDialogManager.getInstance().dismiss(mContext);
            }
        };
    }

    /**
     * 异步下载插件
     */
    private void downloadAndStartPlugin(final Context context,
                                        PluginInfo pluginInfo,
                                        final Map<String, ?> params,
                                        boolean forceStart,
                                        final ModuleManager.ModuleListener listener,
                                        final ModuleManager.StartCallback downloadCallback) {
        // The id depends on the URL and the target APK path built from name, versionCode and URL.
        // The same plugin version therefore always maps to the same id, which isDownloading
        // recomputes to find a running task.
        int downloadId = FileDownloadUtils.generateId(pluginInfo.url, ModulePaths.getApkPath(pluginInfo.name, pluginInfo.versionCode, pluginInfo.url));
        DelegatingDownloadListener delegatingDownloadListener = new DelegatingDownloadListener();
        // The delegating listener is attached to any existing task with this id and is also passed
        // into the install params below.
        FileDownloader.getImpl().replaceListener(downloadId, delegatingDownloadListener);

        // env is null and reboot is false on every call made through this method.
        enqueueInstall(context, pluginInfo.name, pluginInfo.versionCode, pluginInfo.action, pluginInfo.clazz, pluginInfo.packageName, pluginInfo.signature, pluginInfo.url,
                params, null, false, forceStart, delegatingDownloadListener, listener, downloadCallback);

    }


    private void enqueueInstall(final Context context, String moduleName, int moduleVersion,
                                String action, String className,
                                String packageName,
                                String signature,
                                String url, Map<String, ?> params, Object env,
                                boolean reboot, boolean forceStart, DelegatingDownloadListener downloadListener,
                                ModuleManager.ModuleListener operationListener,
                                ModuleManager.StartCallback downloadCallback

    ) {
        // Everything is bundled into InstallParams. PluginInstallTask does the actual download,
        // install and start, and reports through the listeners and callbacks carried in the
        // params.
        PluginInstallTask.InstallParams installParams = new PluginInstallTask.InstallParams(context, moduleName, moduleVersion,
                url, action, className, packageName, signature, params, env, reboot, forceStart, downloadListener, operationListener, downloadCallback);
        AsyncTaskRunner.getInstance().execute(resourceService, installParams, new TaskCallbacks.ResultCallback<PluginInstallTask.InstallResult>() {

            // Both task callbacks are empty, so callers learn the outcome only through the
            // listeners inside InstallParams.
            @Override
            public void onResult(PluginInstallTask.InstallResult result) {

            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * Posted to the main handler so the dialog, toasts and loadPlugin run on the UI thread,
     * whatever thread PluginLoader calls back on.
     */
    private void startWhenInstalled(final Activity mContext, final int index, final Map<String, ?> params, final boolean refresh) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // While a capture or import download is running, or modules are pending, this only
                // shows a loading toast and drops the request.
                if (!isDownloading()) {
                    PluginInfo pluginInfo = findPluginInfo(index);
                    // The dialog appears only when info exists, refresh is true, and the plugin is
                    // missing or older. Confirming calls loadPlugin, and cancelling does nothing
                    // further. Null info goes straight to loadPlugin, which fetches the list.
                    if (pluginInfo != null && refresh && !isPluginUpToDate(pluginInfo)) {
                        showDownloadDialog(mContext, new LoadCallback() {
                            @Override
                            public void onSuccess() {
                                loadPlugin(mContext, index, params);
                            }

                            @Override
                            public void onFailure() {

                            }
                        });
                    } else {
                        loadPlugin(mContext, index, params);
                    }
                } else {
                    Log.d(TAG, "notifyUserBeforeInstall, downloading in flight!");
                    Toast.makeText(AppContext.getContext(), R.string.bb_friend_toast_loading, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Checks the capture task first; the import task is consulted only when no capture task is
     * found. For example, with capture info present, no task for either id and no pending modules,
     * the result is false.
     */
    private boolean isDownloading() {
        boolean downloading = false;
        PluginInfo captureInfo = findPluginInfo(TYPE_CAPTURE);
        PluginInfo importInfo = findPluginInfo(TYPE_IMPORT);
        // When the list has no capture entry, the result stays false without checking pending
        // modules or the import task.
        if (captureInfo != null) {
            if (importInfo != null) {
                int captureDownloadId = FileDownloadUtils.generateId(captureInfo.url, ModulePaths.getApkPath(captureInfo.name, captureInfo.versionCode, captureInfo.url));
                com.liulishuo.filedownloader.BaseDownloadTask captureAdapter = DownloadManager.getInstance().getRunningTask(captureDownloadId);
                int importDownloadId = FileDownloadUtils.generateId(importInfo.url, ModulePaths.getApkPath(importInfo.name, importInfo.versionCode, importInfo.url));
                com.liulishuo.filedownloader.BaseDownloadTask importAdapter = DownloadManager.getInstance().getRunningTask(importDownloadId);
                if (captureAdapter != null) {
                    if (captureAdapter.isRunning() || PluginModuleManager.getInstance().hasPendingModules()) {
                        downloading = true;
                    }
                } else if (importAdapter != null) {
                    if (importAdapter.isRunning() || PluginModuleManager.getInstance().hasPendingModules()) {
                        downloading = true;
                    }
                } else {
                    downloading = PluginModuleManager.getInstance().hasPendingModules();
                }
            } else {
                int captureDownloadId = FileDownloadUtils.generateId(captureInfo.url, ModulePaths.getApkPath(captureInfo.name, captureInfo.versionCode, captureInfo.url));
                com.liulishuo.filedownloader.BaseDownloadTask captureAdapter = DownloadManager.getInstance().getRunningTask(captureDownloadId);
                if (captureAdapter != null) {
                    if (captureAdapter.isRunning() || PluginModuleManager.getInstance().hasPendingModules()) {
                        downloading = true;
                    }
                } else {
                    downloading = PluginModuleManager.getInstance().hasPendingModules();
                }
            }
        }

        return downloading;
    }

    /**
     * 插件已安装且版本不低于配置中的版本
     */
    private boolean isPluginUpToDate(PluginInfo info) {
        boolean upToDate = false;
        // Compares the configured versionCode with RePlugin's installed version. A plugin that is
        // not installed yields null and false. For example, configured 12 against installed 12
        // gives true, and against installed 11 gives false.
        com.qihoo360.replugin.model.PluginInfo pInfo = RePlugin.getPluginInfo(info.packageName);
        if (pInfo != null && info.versionCode <= pInfo.getVersion()) {
            upToDate = true;
        }
        return upToDate;
    }

    /**
     * 显示对话框
     */
    private void showDownloadDialog(Activity mContext, final LoadCallback callback) {
        // A null activity shows nothing, and the callback is never called.
        if (mContext != null) {
            final ConfirmDialog dialog = new ConfirmDialog(mContext
                    , mContext.getString(R.string.bb_friend_dialog_title_download)
                    , mContext.getString(R.string.bb_friend_dialog_yes)
                    , mContext.getString(R.string.bb_friend_dialog_no));
            dialog.setListener(new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    // onSuccess runs before the dialog is dismissed. Cancel dismisses without
                    // calling onFailure.
                    if (callback != null) {
                        callback.onSuccess();
                    }
                    dialog.dismiss();
                }

                @Override
                public void onCancel() {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * 尝试启动已经安装的插件
     */
    private boolean tryStartInstalledPlugin(final Activity mContext, int index, final Map<String, ?> params) {
        // True means a launch attempt was started, not that the activity actually opened.
        boolean success = false;
        // When NetworkUtils reports a restricted network, the fast path is skipped and the caller
        // goes on to the load flow.
        if (!NetworkUtils.isRestricted(AppContext.getContext())) {
            PagedPluginList.restorePluginList();
            final PluginInfo pluginInfo = findPluginInfo(index);
            if (pluginInfo != null && RePlugin.isPluginInstalled(pluginInfo.packageName)) {
                // Runs for any installed plugin, even an outdated one. launchPluginWithCallbacks
                // then queues the install with forceStart true.
                launchPluginWithCallbacks(mContext, pluginInfo, params, createPreloadCallback(mContext), createInstallProgressCallback(), createDownloadCallback(mContext));
                success = true;
            }
        }
        return success;
    }

    /**
     * 检测是否有足够的资源来启动一个插件
     */
    private boolean hasEnoughMemory(final boolean showToast) {
        // Measures free storage on the volume that holds the app's files directory.
        final long availableInternalMemorySize = StorageUtils.getAvailableSize(AppContext.getContext().getFilesDir().getPath());
        Log.d(TAG, "available internal memory size: " + availableInternalMemorySize);
        // The check is strictly greater than 30 × 1024 × 1024 = 31457280 bytes, so exactly 30 MiB
        // free fails.
        boolean ok = availableInternalMemorySize > 31457280L; // 30 MB
        if (!ok && showToast) {
            // The toast is posted to the main handler because callers may be running off the UI
            // thread.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(AppContext.getContext(), R.string.
                            bb_friend_toast_no_memory, Toast.LENGTH_SHORT)
                            .show();
                }
            });

        }
        return ok;
    }

    /**
     * All four types share one package. Capture and import set an action, while publish and edit
     * set clazz, and that choice decides which branch startPluginActivity takes. URL and version
     * stay unset, so this info can only start a plugin that is already present.
     */
    private PluginInfo createPluginInfo(int index) {
        final PluginInfo info = new PluginInfo();
        switch (index) {
            case TYPE_CAPTURE:
                info.packageName = "yixia.video.core";
                info.action = "com.yixia.capture.action.CAPTURE_INIT"; //插件Activity中声明的Action Name，宿主可以通过Action Name，查找到插件中声明的Activity
                break;
            case TYPE_IMPORT:
                info.packageName = "yixia.video.core";
                info.action = "com.yixia.album.action.IMPORT"; //插件包中声明的Activity的Action Name，宿主可以通过action name，查找到插件中声明的Activity
                break;
            case TYPE_PUBLISH:
                info.packageName = "yixia.video.core";
                info.clazz = "com.yixia.publish.VSPublishActivity";  //插件包中声明Activity的类名
                break;
            case TYPE_EDIT:
                info.packageName = "yixia.video.core";  //插件包名
                info.clazz = "com.yixia.videoeditorplugin.ui.VideoEditorActivity";  //插件包中声明Activity的类名
                break;
            default:
                return null;
        }
        return info;
    }

    /**
     * 加载分辨率参数，如果网络加载失败 就加载本地的配置
     */
    private void loadRecordSizeWithFallback(final ResolutionRepository repo) {
        //获取到资源分辨率信息
        repo.fetchDeviceResolution(DeviceInfo.getModel())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.observers.DisposableObserver() {
                    // observeOn moves delivery to the main thread, so the static size fields are
                    // written there.
                    @Override
                    public void onNext(Object o) {
                        handleResolutionResponse((ResolutionResponse) o);
                    }

                    public void handleResolutionResponse(ResolutionResponse resolutionResponse) {
                        // A matching result sets both static fields. Otherwise the message is
                        // logged and the cached resolution is tried instead.
                        if (resolutionResponse.getResult() != null) { // 找到相对应的分辨率
                            ResolutionCodes.recordWidth = resolutionResponse.getResult().getWidth();
                            ResolutionCodes.recordHeight = resolutionResponse.getResult().getHeight();
                        } else {
                            Log.d(TAG, resolutionResponse.getMessage());
                            loadRecordSize(repo);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed remote request also falls back to the cached resolution lookup.
                        e.printStackTrace();
                        loadRecordSize(repo);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 加载 分辨率
     */
    private void loadRecordSize(ResolutionRepository repository) {
        // Same scheduling as the remote lookup: the query runs on the io scheduler and results are
        // handled on the main thread.
        repository.getCachedResolution(DeviceInfo.getModel())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.observers.DisposableObserver() {
                    @Override
                    public void onNext(Object o) {
                        handleResolutionItem((ResolutionItem) o);
                    }

                    public void handleResolutionItem(ResolutionItem item) {
                        // A null item leaves the previous width and height unchanged, and errors
                        // below are only printed.
                        if (item != null) { // 找到相对应的分辨率
                            ResolutionCodes.recordWidth = item.getWidth();
                            ResolutionCodes.recordHeight = item.getHeight();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }


    /**
     * Runs on the io scheduler with no observeOn, so the handler writes the list version into the
     * private "resolution" preferences on that thread, using a synchronous commit. Errors are only
     * logged.
     */
    private void saveResolutionPref(ResolutionRepository repository) {
        //存储分辨率列表
        repository.fetchResolutions().subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new io.reactivex.functions.Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        handleResolutions((ResolutionAllResponse) o);
                    }

                    public void handleResolutions(ResolutionAllResponse resolutionAllResponse) throws Exception {
                        String version = resolutionAllResponse.getResult().getVersion();
                        SharedPreferences.Editor edit =
                                AppContext.getContext().getSharedPreferences("resolution", Context.MODE_PRIVATE).edit();
                        edit.putString("", version);
                        edit.commit();
                    }
                }, new io.reactivex.functions.Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        handleError((Throwable) o);
                    }

                    public void handleError(final Throwable throwable) throws Exception {
                        Log.e(TAG, "occurred error");
                    }
                });
    }


    /**
     * Invoked just before a plugin start begins. Here it is used to show the loading dialog.
     */
    public interface PreloadCallback {

        /**
         * 当准备加载一个插件的时候
         */
        void onReady();
    }

    /**
     * JVM class initialization creates INSTANCE once, on the first getInstance() call, which also
     * runs the constructor's listener registration.
     */
    private static class SingletonHolder {
        private static final PluginLauncher INSTANCE = new PluginLauncher();
    }

    public static PluginLauncher getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Used by fetchPluginList and showDownloadDialog. The dialog never calls onFailure, even when
     * cancelled.
     */
    public interface LoadCallback {

        void onSuccess();

        void onFailure();
    }
}
