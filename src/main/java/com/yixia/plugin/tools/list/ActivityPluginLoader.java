/*
 * Starts a plugin activity through RePlugin on a thread-pool worker, either by intent action or by
 * plugin package and class name. load builds an intent carrying a display-mode flag, the login
 * user id and token, the recording resolution and the caller's extras. It then starts the
 * activity, turns off the override transition and times the start, reporting the elapsed
 * milliseconds for capture and import actions. Last, it tells the callback whether the start
 * worked. The plugin APK path comes from ModulePaths using the inherited name, version and url,
 * and clearCache deletes that file.
 */
package com.yixia.plugin.tools.list;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.qihoo360.replugin.RePlugin;
import com.yixia.plugin.tools.api.resolution.ResolutionCodes;
import com.yixia.plugin.tools.module.ModuleManager;
import com.yixia.plugin.tools.module2.ModulePaths;
import com.yixia.plugin.tools.shoot.LoginStateUtil;
import com.yixia.plugin.tools.shoot.ShootPluginStats;
import com.yixia.plugin.tools.shoot.TransitionUtil;
import com.yixia.plugin.tools.shoot.ViewAttributeUtil;

import java.io.File;
import java.io.Serializable;
import java.util.Map;

import yixia.lib.core.util.ThreadPoolManager;

/**
 * ActivityPluginLoader activity plugin loader
 */
public class ActivityPluginLoader extends PluginLoader {

    private static final String TAG = ActivityPluginLoader.class.getSimpleName();
    public String action;
    public String certSignature;
    public String className;
    public String pluginPackage;

    @Override
    public boolean isAvailable() {
        // Returns false unconditionally; load does not consult it.
        return false;
    }

    @Override
    protected boolean prepare() {
        // Returns false unconditionally; load has no preparation step.
        return false;
    }

    @Override
    public boolean clearCache() {
        // Succeeds when there is no path or no file at that path; otherwise the result is whether
        // the delete worked.
        String filePath = getFilePath();
        if (filePath != null) {
            File file = new File(filePath);
            return !file.exists() || file.delete();
        }

        return true;
    }

    @Override
    public boolean load(final Context context, final Map<String, ?> extras, final ModuleManager.StartCallback callback) {
        // Returns false at once, before the work runs. The real outcome reaches the caller only
        // through the callback, which is invoked on the pool worker, not on the calling thread.
        ThreadPoolManager.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // A non-empty action takes priority over className; in this branch pluginPackage
                // and className are also passed to RePlugin along with the action intent.
                if (!TextUtils.isEmpty(action)) {
                    try {
                        long s = System.currentTimeMillis();
                        Intent intent = new Intent(action);
                        // Yields "default" when ViewAttributeUtil.isEnabled() is true and "night"
                        // otherwise.
                        intent.putExtra("night_model", ViewAttributeUtil.isEnabled() ? "default" : "night");
                        intent.putExtra("user_id", LoginStateUtil.getUserId());
                        intent.putExtra("user_token", LoginStateUtil.getUserToken());
                        intent.putExtra("record_width", ResolutionCodes.recordWidth);
                        intent.putExtra("record_height", ResolutionCodes.recordHeight);
                        // Caller extras are copied after the fixed keys, so an extra with the same
                        // key, e.g. user_id, replaces the value put above.
                        copyExtras(extras, intent);
                        boolean started = RePlugin.startActivity(context, intent, pluginPackage, className);
                        // Runs right after the start call, whether or not the start succeeded.
                        TransitionUtil.disableOverrideTransition(context);
                        // Elapsed time covers building the intent, starting it and the transition
                        // call; e.g. s = 1000 and a finish at 1180 gives e = 180 ms.
                        long e = System.currentTimeMillis() - s;
                        // Only actions containing CAPTURE_INIT or IMPORT are reported, as "1" and
                        // "2". CAPTURE_INIT is tested first, so an action containing both counts
                        // as capture.
                        if (action.contains("CAPTURE_INIT")) {
                            Log.d(TAG, "start capture activity, time: " + e);
                            ShootPluginStats.getInstance().reportPluginLoad("1", e);
                        } else if (action.contains("IMPORT")) {
                            Log.d(TAG, "start import activity, time: " + e);
                            ShootPluginStats.getInstance().reportPluginLoad("2", e);
                        }

                        if (callback != null) {
                            if (started) {
                                callback.onStarted();
                            } else {
                                callback.onStartFailed();
                            }
                        }
                    } catch (Exception e) {
                        // An exception anywhere in this branch is logged and reported to the
                        // callback as a failed start.
                        Log.e(TAG, "start activity failed: " + e.getMessage());
                        if (callback != null) {
                            callback.onStartFailed();
                        }
                    }
                } else if (!TextUtils.isEmpty(className)) {
                    // Reached only when action is null or empty, hence the null checks on action
                    // further down.
                    long s = System.currentTimeMillis();
                    // The intent targets pluginPackage and className through createIntent instead
                    // of an action, then gets the same fixed extras and caller extras.
                    Intent intent = RePlugin.createIntent(pluginPackage, className);
                    intent.putExtra("night_model", ViewAttributeUtil.isEnabled() ? "default" : "night");
                    intent.putExtra("user_id", LoginStateUtil.getUserId());
                    intent.putExtra("user_token", LoginStateUtil.getUserToken());
                    intent.putExtra("record_width", ResolutionCodes.recordWidth);
                    intent.putExtra("record_height", ResolutionCodes.recordHeight);
                    copyExtras(extras, intent);
                    boolean started = RePlugin.startActivity(context, intent);
                    TransitionUtil.disableOverrideTransition(context);
                    long e = System.currentTimeMillis() - s;
                    if (action != null && action.contains("CAPTURE_INIT")) {
                        Log.d(TAG, "start capture activity, time: " + e);
                        ShootPluginStats.getInstance().reportPluginLoad("1", e);
                    } else if (action != null && action.contains("IMPORT")) {
                        Log.d(TAG, "start import activity, time: " + e);
                        ShootPluginStats.getInstance().reportPluginLoad("2", e);
                    }

                    if (callback != null) {
                        if (started) {
                            callback.onStarted();
                        } else {
                            callback.onStartFailed();
                        }
                    }
                } else {
                    // Neither action nor className is set, so nothing is started and the callback
                    // gets a failure.
                    Log.e(TAG, "start activity failed: action or class name is null!");
                    if (callback != null) {
                        callback.onStartFailed();
                    }
                }
            }
        });

        return false;
    }

    /**
     * Only Serializable or Parcelable values are copied, and a value that is both goes in as
     * Serializable because that test comes first. Other values, including null, are dropped
     * without notice. A null map copies nothing.
     */
    private void copyExtras(Map<String, ?> extras, Intent intent) {
        if (extras != null) {
            for (Map.Entry<String, ?> entry : extras.entrySet()) {
                Object value = entry.getValue();
                if (value instanceof Serializable) {
                    intent.putExtra(entry.getKey(), (Serializable) value);
                } else if (value instanceof Parcelable) {
                    intent.putExtra(entry.getKey(), (Parcelable) value);
                }
            }
        }
    }

    @Override
    public String getPluginPath() {
        return getFilePath();
    }

    /**
     * Resolved from the inherited pluginName, version and url; shared by getPluginPath and
     * clearCache.
     */
    public String getFilePath() {
        return ModulePaths.getApkPath(pluginName, version, url);
    }
}
