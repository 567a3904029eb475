// Stand-in for RePlugin, the plug-in host. install(path) reads the APK it is given through the
// PackageManager (name = meta-data "com.qihoo360.plugin.name" or the package name, version =
// versionCode, with the activities it declares) into an in-memory registry. startActivity starts
// the intent's component through the context when it resolves or is an activity an installed
// plug-in declares (an installed plug-in's activity is also looked up under the host package,
// standing in for RePlugin's host-side activity slots) and returns false otherwise.
package com.qihoo360.replugin;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.qihoo360.replugin.model.PluginInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RePlugin {

    private static final String META_PLUGIN_NAME = "com.qihoo360.plugin.name";

    private static Context hostContext;
    /** Installed plug-ins by plug-in name and by package name. */
    private static final Map<String, PluginInfo> installed = new HashMap<>();
    private static final Set<String> running = new HashSet<>();
    private static final Set<String> certSignatures = new HashSet<>();
    /** The activity classes each installed plug-in package declares. */
    private static final Map<String, Set<String>> activities = new HashMap<>();

    private RePlugin() {
    }

    /** Called by RePluginApplication; a new application starts with an empty registry. */
    static synchronized void attach(Context context) {
        if (hostContext != null && hostContext != context) {
            installed.clear();
            activities.clear();
            running.clear();
            certSignatures.clear();
        }
        hostContext = context;
    }

    public static synchronized boolean addCertSignature(String certSignature) {
        if (TextUtils.isEmpty(certSignature)) {
            return false;
        }
        certSignatures.add(certSignature);
        return true;
    }

    /** Returns null when the file is not a readable APK or there is no host context. */
    public static PluginInfo install(String path) {
        Context context;
        synchronized (RePlugin.class) {
            context = hostContext;
        }
        if (context == null || TextUtils.isEmpty(path)) {
            return null;
        }
        PackageInfo packageInfo = context.getPackageManager()
                .getPackageArchiveInfo(path, PackageManager.GET_META_DATA | PackageManager.GET_ACTIVITIES);
        if (packageInfo == null || TextUtils.isEmpty(packageInfo.packageName)) {
            return null;
        }
        String name = packageInfo.packageName;
        Bundle metaData = packageInfo.applicationInfo != null ? packageInfo.applicationInfo.metaData : null;
        if (metaData != null && !TextUtils.isEmpty(metaData.getString(META_PLUGIN_NAME))) {
            name = metaData.getString(META_PLUGIN_NAME);
        }
        PluginInfo info = new PluginInfo(name, packageInfo.versionCode);
        synchronized (RePlugin.class) {
            installed.put(name, info);
            installed.put(packageInfo.packageName, info);
            Set<String> declared = new HashSet<>();
            if (packageInfo.activities != null) {
                for (ActivityInfo activity : packageInfo.activities) {
                    declared.add(activity.name);
                }
            }
            activities.put(packageInfo.packageName, declared);
            running.remove(name);
        }
        return info;
    }

    public static synchronized boolean isPluginInstalled(String pluginName) {
        return pluginName != null && installed.containsKey(pluginName);
    }

    public static synchronized PluginInfo getPluginInfo(String pluginName) {
        return pluginName != null ? installed.get(pluginName) : null;
    }

    /** -1 when the plug-in is not installed. */
    public static synchronized int getPluginVersion(String pluginName) {
        PluginInfo info = getPluginInfo(pluginName);
        return info != null ? info.getVersion() : -1;
    }

    /** Loads an installed plug-in ahead of use; false when it is not installed. */
    public static synchronized boolean preload(String pluginName) {
        PluginInfo info = getPluginInfo(pluginName);
        if (info == null) {
            return false;
        }
        running.add(info.getName());
        return true;
    }

    public static synchronized boolean isPluginRunning(String pluginName) {
        PluginInfo info = getPluginInfo(pluginName);
        return info != null && running.contains(info.getName());
    }

    public static Intent createIntent(String pluginName, String activityClassName) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(pluginName, activityClassName));
        return intent;
    }

    public static boolean startActivity(Context context, Intent intent) {
        ComponentName component = intent.getComponent();
        return start(context, intent, component != null ? component.getPackageName() : null);
    }

    /** The plug-in must be installed; an empty activity name keeps the intent as it is (its action). */
    public static boolean startActivity(Context context, Intent intent, String pluginName, String activity) {
        if (!isPluginInstalled(pluginName)) {
            return false;
        }
        if (!TextUtils.isEmpty(activity)) {
            intent.setComponent(new ComponentName(pluginName, activity));
        }
        return start(context, intent, pluginName);
    }

    private static boolean start(Context context, Intent intent, String pluginName) {
        List<Intent> candidates = new ArrayList<>();
        candidates.add(intent);
        ComponentName component = intent.getComponent();
        if (component != null && isPluginInstalled(component.getPackageName())) {
            Intent inHost = new Intent(intent);
            inHost.setComponent(new ComponentName(context.getPackageName(), component.getClassName()));
            candidates.add(inHost);
        }
        for (Intent candidate : candidates) {
            if (context.getPackageManager().resolveActivity(candidate, 0) == null && !declaredByPlugin(candidate)) {
                continue;
            }
            if (!(context instanceof Activity)) {
                candidate.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                context.startActivity(candidate);
            } catch (ActivityNotFoundException e) {
                continue;
            }
            PluginInfo info = getPluginInfo(pluginName);
            if (info != null) {
                synchronized (RePlugin.class) {
                    running.add(info.getName());
                }
            }
            return true;
        }
        return false;
    }

    /** An activity an installed plug-in declares: RePlugin starts it in one of its host slots. */
    private static synchronized boolean declaredByPlugin(Intent intent) {
        ComponentName component = intent.getComponent();
        Set<String> declared = component != null ? activities.get(component.getPackageName()) : null;
        return declared != null && declared.contains(component.getClassName());
    }
}
